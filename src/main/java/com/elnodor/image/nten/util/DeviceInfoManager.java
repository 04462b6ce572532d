package com.elnodor.image.nten.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

public class DeviceInfoManager {

    /**
     * 当前连接的 WiFi 名称（去掉系统返回的引号）
     */
    public static String getWifiSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
