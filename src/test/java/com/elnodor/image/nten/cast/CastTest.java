package com.elnodor.image.nten.cast;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnodor.image.nten.App;
import com.elnodor.image.nten.MainActivity;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.Screens;
import com.elnodor.image.nten.activity.*;
import com.elnodor.image.nten.entity.MediaModel;
import com.elnodor.image.nten.view.DeviceListDialog;
import com.toupin.lib.screening.DLNAManager;
import com.toupin.lib.screening.bean.DeviceInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.tv.TvRenderer;

/** Casting from the home tab and the picture tools to the TV stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CastTest {
    static TvRenderer tv;
    Application app;

    @BeforeClass
    public static void startTv() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("config.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        tv = new TvRenderer(0, 0);
        tv.start();
        System.setProperty("dlna.search.address", "127.0.0.1:" + tv.ssdpPort());
        System.setProperty("dlna.local.host", "127.0.0.1");
    }

    @AfterClass
    public static void stopTv() {
        tv.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SharedMedia.class, "media");
    }

    @After
    public void tearDown() {
        DLNAManager.getInstance().destroy();
    }

    @Test
    public void homeTabFindsAndConnectsTheTvByButtonAndBySwipe() {
        grant();
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.iv_connect);
        connectThrough(main);
        assertTrue(App.getContext().deviceInfo.getName().startsWith("Stand-in TV"));
        assertNull(deviceList(main));

        View pad = main.findViewById(R.id.move_npc);
        swipe(pad, 70);
        assertNull(deviceList(main));
        swipe(pad, 80);
        assertTrue(deviceList(main).isShow());

        // a device that does not answer: App reports the connection lost
        App.getContext().setDeviceInfo(new DeviceInfo("uuid:gone", "gone", "http://127.0.0.1:9/d.xml", "http://127.0.0.1:9/c"));
        Screens.waitUntil("the failure", 10000, () -> !App.getContext().isConnected);
    }

    @Test
    public void homeTabAsksForPermissionThenSendsToConnectFirst() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.iv_image);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("没有权限，是否请求权限"));
        assertNull(deviceList(main));

        grant();
        click(main, R.id.iv_video);
        assertTrue(deviceList(main).isShow());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void castsPickedPictures() throws Exception {
        File a = picture("a.jpg"), b = picture("b.jpg");
        grant();
        MainActivity main = open(MainActivity.class, null);
        connectThroughApp();
        click(main, R.id.iv_image);
        pick(main, 2);
        ImageTPActivity chosen = next(ImageTPActivity.class);
        int seen = tv.received().size();
        click(chosen, R.id.tv_tp);
        TPActivity cast = next(TPActivity.class);
        String first = tvGot(seen);
        assertTrue(first, first.matches("received \\d+ bytes \\(image/jpeg\\) of http://127.0.0.1:\\d+/.*"));
        seen = tv.received().size();
        click(cast, R.id.tv_next);
        String second = tvGot(seen);
        assertNotEquals(first.substring(first.lastIndexOf('/')), second.substring(second.lastIndexOf('/')));
        assertTrue(second.startsWith("received " + a.length() + " bytes") || second.startsWith("received " + b.length() + " bytes"));
    }

    @Test
    public void castsAPickedVideo() throws Exception {
        File video = media(Environment.DIRECTORY_MOVIES, "clip.mp4", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine", "-t", "2", "-pix_fmt", "yuv420p");
        grant();
        MainActivity main = open(MainActivity.class, null);
        connectThroughApp();
        click(main, R.id.iv_video);
        pick(main, 1);
        VideoTPActivity chosen = next(VideoTPActivity.class);
        int seen = tv.received().size();
        click(chosen, R.id.tv_tp);
        TPActivity cast = next(TPActivity.class);
        assertTrue(tvGot(seen).startsWith("received " + video.length() + " bytes (video/mp4)"));
        click(cast, R.id.tv_pause);
        Screens.waitUntil("Pause", 5000, () -> tv.received().contains("Pause"));
    }

    @Test
    public void recordsRenamesDeletesAndCastsAudio() throws Exception {
        media(Environment.DIRECTORY_MUSIC, "old.m4a", "-f", "lavfi", "-i", "sine", "-t", "1");
        grant();
        MainActivity main = open(MainActivity.class, null);
        connectThroughApp();
        click(main, R.id.iv_audio);
        AudioTPActivity audio = next(AudioTPActivity.class);
        RecyclerView list = audio.findViewById(R.id.recycler_view);
        assertEquals("old.m4a", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());

        click(audio, R.id.iv_add);
        View record = audio.getWindow().getDecorView().findViewById(R.id.tv_record);
        record.performClick();
        record.performClick();
        Screens.waitUntil("the recording", 5000, () -> list.getAdapter().getItemCount() == 2);
        View recorded = row(list, 0);
        // the recorder stand-in writes nothing: put what the microphone would have given there
        String path = ((BaseQuickAdapter<MediaModel, ?>) list.getAdapter()).getItem(0).getPath();
        File file = media(Environment.DIRECTORY_MUSIC, "mic.m4a", "-f", "lavfi", "-i", "sine", "-t", "1");
        assertTrue(file.renameTo(new File(path)));

        recorded.findViewById(R.id.iv_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("intro");
        rename.findViewById(R.id.tv_confirm).performClick();
        Screens.waitUntil("the new name", 5000, () -> "intro.m4a".equals(((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString()));
        row(list, 1).findViewById(R.id.iv_delete).performClick();
        Screens.waitUntil("the delete", 5000, () -> list.getAdapter().getItemCount() == 1);

        int seen = tv.received().size();
        row(list, 0).findViewById(R.id.iv_tp).performClick();
        next(TPActivity.class);
        assertTrue(tvGot(seen).startsWith("received " + new File(path).length() + " bytes (audio/mp4)"));
    }

    private ImageTPActivity twoPictures() throws Exception {
        ArrayList<MediaModel> list = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            MediaModel m = new MediaModel();
            m.setName(name);
            m.setPath(picture(name).getPath());
            list.add(m);
        }
        grant();
        return open(ImageTPActivity.class, new Intent(app, ImageTPActivity.class).putParcelableArrayListExtra("MODEL_LIST", list));
    }

    private void playSaved() {
        TPActivity cast = next(TPActivity.class);
        int seen = tv.received().size();
        click(cast, R.id.tv_play);
        assertTrue(tvGot(seen).matches("received [1-9]\\d* bytes \\(image/jpeg\\) of .*IMG_.*"));
    }

    @Test
    public void splicesTwoPicturesConnectsAndCasts() throws Exception {
        click(twoPictures(), R.id.tv_splicing);
        SplicingActivity splicing = next(SplicingActivity.class);
        click(splicing, R.id.top_bar_right_image);
        connectThrough(splicing);
        playSaved();
    }

    @Test
    public void drawsAndCasts() throws Exception {
        click(twoPictures(), R.id.tv_draw);
        DrawActivity draw = next(DrawActivity.class);
        connectThroughApp();
        click(draw, R.id.top_bar_right_image);
        playSaved();
    }

    /** Robolectric's WebView draws nothing: the page rendering stands in here. */
    @Implements(WebView.class)
    public static class RenderedWebView extends ShadowWebView {
        @Implementation
        protected Picture capturePicture() {
            Picture page = new Picture();
            page.beginRecording(320, 900).drawColor(Color.BLUE);
            page.endRecording();
            return page;
        }
    }

    @Test
    @Config(shadows = RenderedWebView.class)
    public void webScreenshotOfTheTypedAddressIsCast() throws Exception {
        click(twoPictures(), R.id.tv_web);
        WebInputActivity input = next(WebInputActivity.class);
        click(input, R.id.tv_web_start);
        assertNull(shadowOf(app).getNextStartedActivity());
        click(input, R.id.ib_http);
        click(input, R.id.ib_www);
        ((EditText) input.findViewById(R.id.et_web)).append("example");
        click(input, R.id.ib_com);
        click(input, R.id.tv_web_start);
        WebScreenshotActivity web = next(WebScreenshotActivity.class);
        assertEquals("http://www.example.com", shadowOf((WebView) web.findViewById(R.id.wv_web_screenshot)).getLastLoadedUrl());
        connectThroughApp();
        click(web, R.id.top_bar_right_image);
        playSaved();
    }

    void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    static File media(String dir, String name, String... input) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(dir);
        folder.mkdirs();
        File out = new File(folder, name);
        String[] cmd = new String[input.length + 5];
        cmd[0] = "ffmpeg";
        cmd[1] = "-v";
        cmd[2] = "error";
        cmd[3] = "-y";
        System.arraycopy(input, 0, cmd, 4, input.length);
        cmd[cmd.length - 1] = out.getPath();
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    static File picture(String name) throws Exception {
        return media(Environment.DIRECTORY_PICTURES, name, "-f", "lavfi", "-i", "testsrc=size=160x120", "-frames:v", "1");
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity the app started last and checks its class. */
    <T extends Activity> T next(Class<T> type) {
        Screens.waitUntil(type.getSimpleName(), 10000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static View click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(getMainLooper()).idle();
        return v;
    }

    static void swipe(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
        shadowOf(getMainLooper()).idle();
    }

    static DeviceListDialog deviceList(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof DeviceListDialog) return (DeviceListDialog) decor.getChildAt(i);
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        Screens.waitUntil("row " + position, 15000, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the TV in the open device list and waits for the connection. */
    static void connectThrough(Activity a) {
        DeviceListDialog dialog = deviceList(a);
        assertNotNull("no device list", dialog);
        View tvRow = row(dialog.findViewById(R.id.rv_device), 0);
        assertTrue(((TextView) tvRow.findViewById(R.id.tv_name)).getText().toString().startsWith("Stand-in TV"));
        tvRow.performClick();
        Screens.waitUntil("the connection", 10000, () -> App.getContext().isConnected);
    }

    /** Starts DLNA and connects to the TV the way the device list does, through App. */
    static void connectThroughApp() {
        App.getContext().initDLNAManager();
        Screens.waitUntil("the TV to be found", 15000, () -> !App.getContext().deviceInfoList.isEmpty());
        App.getContext().setDeviceInfo(App.getContext().deviceInfoList.get(0));
        Screens.waitUntil("the connection", 10000, () -> App.getContext().isConnected);
    }

    /** What the TV fetched after its log had `from` lines. */
    static String tvGot(int from) {
        Screens.waitUntil("the TV to fetch", 15000, () -> {
            List<String> log = tv.received();
            return log.subList(from, log.size()).stream().anyMatch(l -> l.startsWith("received") || l.startsWith("failed"));
        });
        List<String> log = tv.received();
        return log.subList(from, log.size()).stream().filter(l -> l.startsWith("received") || l.startsWith("failed")).findFirst().get();
    }

    /** Opens the picker the app asked for, picks the first `count` items and hands the result back. */
    static void pick(Activity from, int count) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no picker", asked);
        Activity picker = Robolectric.buildActivity(com.elnodor.image.nten.view.PickerMediaActivity.class, asked.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_media);
        for (int i = 0; i < count; i++) row(grid, i).performClick();
        click(picker, R.id.tv_done);
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** The shared-storage media index: lists the files in Pictures, Movies or Music. */
    public static class SharedMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String kind = uri.getPathSegments().get(1);
            String dir = kind.equals("images") ? Environment.DIRECTORY_PICTURES
                    : kind.equals("video") ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_MUSIC;
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles(File::isFile);
            for (File f : files == null ? new File[0] : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = projection[i].equals("_display_name") ? f.getName() : projection[i].equals("_data") ? f.getPath() : 2000L;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
