/*
 * Application class that stores itself in a static field on start, sets up several libraries, and
 * offers helpers that build folder paths, create those folders and copy text to the clipboard. It
 * also holds the DLNA casting state shared across screens. initDLNAManager starts the manager
 * once; when the manager reports connected, initDlna builds a player, registers a device listener
 * that saves the latest device list and forwards it to any screen listener, and then starts
 * browsing. setDeviceInfo only works after that, because it uses the player.
 */
package com.elnodor.image.nten;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.XXPermissions;
import com.elnodor.image.nten.ad.AdConfig;
import com.elnodor.image.nten.util.FileUtils;
import com.elnodor.image.nten.util.RxHttpManager;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.toupin.lib.screening.DLNAManager;
import com.toupin.lib.screening.DLNAPlayer;
import com.toupin.lib.screening.bean.DeviceInfo;
import com.toupin.lib.screening.listener.DLNADeviceConnectListener;
import com.toupin.lib.screening.listener.DLNARegistryListener;
import com.toupin.lib.screening.listener.DLNAStateCallback;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class App extends Application {

   /**
    * Set in onCreate, so getContext returns null if it is called before the application is
    * created.
    */
   private static App context;

   /**
    * Starts empty and is replaced with the list from each device-change callback rather than added
    * to.
    */
   public List<DeviceInfo> deviceInfoList = new ArrayList<>();
   public DLNARegistryListener dlnaRegistryListener;
   public DeviceInfo deviceInfo;
   public DLNAPlayer dlnaPlayer;
   /**
    * True after the manager's onConnected callback and false after onDisconnected; MainActivity
    * also clears it on destroy, so the next initDLNAManager call runs the manager init again.
    */
   public boolean isInitDLNA = false;
   public boolean isConnected = false;
   public boolean isX5;

   public static App getContext() {
      return context;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Assigned before the library setup below, so any code those calls run can already use
      // getContext.
      context = this;
      XXPermissions.setScopedStorage(true);
      QMUISwipeBackActivityManager.init(this);
      RxHttpManager.init(this);
      LitePal.initialize(this);
      /**
       * 友盟
       */
      UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));//预初始化函数
   }

   @Override
   protected void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      // Runs in attachBaseContext, which comes before onCreate, so classes from secondary dex
      // files can load before any other startup code runs.
      MultiDex.install(this);
   }

   /**
    * Returns the parent of the public Pictures directory, which is the root of shared external
    * storage.
    */
   public File getRootDirectory() {
      return Environment
              .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
              .getParentFile();
   }

   public String getCachePath() {

      // getExternalCacheDir can return null when external storage is unavailable; in that case, or
      // if the folder does not exist, the internal cache directory is used.
      File file = getExternalCacheDir();
      if (file != null && file.exists()) {
         return file.getAbsolutePath();
      } else {
         return getCacheDir().getAbsolutePath();
      }
   }

   public String getCacheTempPath() {
      // Builds on getCachePath, so the result is either the external or the internal cache plus
      // "/temp". The folder is created on every call.
      String path = getCachePath() + "/temp";
      FileUtils.createFolder(path);
      return path;
   }

   public String getDatabasePath() {
      String path = getCachePath() + "/databases";
      System.out.println(FileUtils.createFolder(path));
      return path;
   }

   /**
    * Each media path getter adds the app_name string as a subfolder of a public directory. For
    * example, an app name of "Demo" gives ".../Pictures/Demo". The folder is created on every
    * call.
    */
   public String getImgPath() {
      String path = Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
      System.out.println(FileUtils.createFolder(path));
      return path;
   }

   public String getVideoPath() {
      String path = Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
      System.out.println(FileUtils.createFolder(path));
      return path;
   }

   public String getAudioPath() {
      String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + getText(R.string.app_name);
      System.out.println(FileUtils.createFolder(path));
      return path;
   }

   public String getDownloadPath() {
      String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
      System.out.println(FileUtils.createFolder(path));
      return path;
   }

   /**
    * 获取系统截图保存路径
    *
    * @param option 1 使用 DCIM 目录，其他使用 Pictures 目录
    */
   public String getSystemScreenshotPath(int option) {
      String type = Environment.DIRECTORY_PICTURES;
      if (option == 1) type = Environment.DIRECTORY_DCIM;
      String path = Environment.getExternalStoragePublicDirectory(type).getAbsolutePath() + "/Screenshots";
      System.out.println("getSystemScreenshotPath: " + path);
      FileUtils.createFolder(path);
      return path;
   }

   /**
    * @param copyText 要复制的内容
    */
   public void copyText(String copyText) {
      //获取剪贴板管理器：
      ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      // 创建普通字符型ClipData
      ClipData mClipData = ClipData.newPlainText("text", copyText);
      // 将ClipData内容放到系统剪贴板里。
      cm.setPrimaryClip(mClipData);
      // The toast is shown right after setPrimaryClip, with no check of the result.
      Toast.makeText(this, "复制成功~", Toast.LENGTH_SHORT).show();
   }

   public void setDlnaRegistryListener(DLNARegistryListener dlnaRegistryListener) {
      this.dlnaRegistryListener = dlnaRegistryListener;
   }

   public DeviceInfo getDeviceInfo() {
      return deviceInfo;
   }

   /**
    * The field is stored before connecting, and a successful onConnect callback writes deviceInfo
    * again.
    */
   public void setDeviceInfo(DeviceInfo deviceInfo) {
      this.deviceInfo = deviceInfo;
      // Precondition: initDlna must already have run, because dlnaPlayer is only assigned there.
      dlnaPlayer.connect(deviceInfo);
   }

   public void initDLNAManager() {
      // Once the manager is ready, only the player and listeners are rebuilt, and the manager init
      // is skipped.
      if (isInitDLNA) {
         initDlna();
      } else {
         // initDlna runs only inside onConnected, so dlnaPlayer stays null until the manager calls
         // back.
         DLNAManager.getInstance().init(App.getContext(), new DLNAStateCallback() {
            @Override
            public void onConnected() {
               isInitDLNA = true;
               initDlna();
            }

            @Override
            public void onDisconnected() {
               // Only the flag is cleared; dlnaPlayer and the registered listener stay in place.
               isInitDLNA = false;
            }
         });
      }
   }

   private void initDlna() {
      // Each call creates a new player and replaces the previous reference.
      dlnaPlayer = new DLNAPlayer(this);
      dlnaPlayer.setConnectListener(new DLNADeviceConnectListener() {
         @Override
         public void onConnect(DeviceInfo deviceInfo, int result) {
            // 100000 表示连接成功
            if (result == 100000) {
               App.getContext().deviceInfo = deviceInfo;
               ToastUtils.showLong("连接设备成功");
               // isConnected becomes true only for the result code in the comment above; any other
               // result leaves both fields unchanged.
               isConnected = true;
            }
         }

         @Override
         public void onDisconnect(DeviceInfo deviceInfo, int errorCode, int subErrorCode) {
            ToastUtils.showLong("连接设备失败");
            // Every disconnect, with any error codes, shows the failure toast and clears
            // isConnected.
            isConnected = false;
         }
      });
      /**
       *注册监听
       */
      DLNAManager.getInstance().registerListener(new DLNARegistryListener() {
         @Override
         public void onDeviceChanged(List<DeviceInfo> devices) {
            deviceInfoList = devices;
            // The screen listener is optional; MainActivity sets it in init and clears it in
            // onDestroy.
            if (dlnaRegistryListener != null) {
               dlnaRegistryListener.onDeviceChanged(deviceInfoList);
            }
         }
      });
      // Browsing starts only after the registry listener is registered, so the first device
      // updates reach it.
      DLNAManager.getInstance().startBrowser();
   }

   /**
    * 获取自定义视频路径
    */
   public String getMyVideoPath() {
      String path = Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/tems";
      System.out.println(FileUtils.createFolder(path));
      return path;
   }


}
