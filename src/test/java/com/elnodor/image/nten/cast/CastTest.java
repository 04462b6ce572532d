/*
 * Robolectric tests that drive the app's casting screens end to end against a TvRenderer listening
 * on loopback. Its SSDP port and the local host go to the app through system properties, the app's
 * DLNA code finds and connects to it, and assertions read the renderer's received log. Media files
 * come from running the ffmpeg command into Robolectric's external storage, and SharedMedia,
 * registered under the "media" authority, lists them for the picker. Started screens are built by
 * hand from the started-activity queue through next, and pick hands the picker's result back. The
 * renderer runs once for the class; after each test the DLNA worker is awaited and the manager
 * destroyed.
 */
package com.elnodor.image.nten.cast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnodor.image.nten.*;
import com.elnodor.image.nten.activity.*;
import com.elnodor.image.nten.entity.MediaModel;
import com.elnodor.image.nten.view.*;
import com.toupin.lib.screening.DLNAManager;
import com.toupin.lib.screening.bean.DeviceInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;

import standin.tv.TvRenderer;

/** Casting from the home tab and the picture tools to the TV stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CastTest {
    /**
     * One renderer for the whole class, so tests read its log from a remembered size instead of
     * from the start.
     */
    static TvRenderer tv;
    Application app;

    @BeforeClass
    public static void startTv() throws Exception {
        // The config URL is aimed at a closed port before any screen is opened.
        Screens.configServerDown();
        tv = new TvRenderer(0, 0);
        tv.start();
        // Set after start so ssdpPort() holds the real port; both properties must be in place
        // before the DLNA manager is set up.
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
        // Registered before every test because each test gets a new application.
        Robolectric.setupContentProvider(SharedMedia.class, "media");
    }

    @After
    public void stopDlna() {
        // the TV's last answer reaches this test's screen, not the next test's main looper
        Screens.waitUntil("the DLNA worker", 10000, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("dlna-worker") && t.getState() == Thread.State.RUNNABLE));
        shadowOf(getMainLooper()).idle();
        DLNAManager.getInstance().destroy();
    }

    @Test
    public void homeTabFindsAndConnectsTheTvByButtonAndBySwipe() {
        grant();
        MainActivity main = open(MainActivity.class, null);
        // The connect button opens the device list; once connected, the list is gone.
        click(main, R.id.iv_connect);
        connectThrough(main);
        assertNull(deviceList(main));

        View pad = main.findViewById(R.id.move_npc);
        // A 70 px drag along x (10 to 80) opens nothing, while 80 px (10 to 90) opens the list, so
        // the threshold lies between the two.
        Screens.drag(pad, 10, 10, 80, 10);
        assertNull(deviceList(main));
        Screens.drag(pad, 10, 10, 90, 10);
        assertTrue(deviceList(main).isShow());

        // a device that does not answer
        App.getContext().setDeviceInfo(new DeviceInfo("gone", "gone", "http://127.0.0.1:9/", ""));
        Screens.waitUntil("the failure", 10000, () -> !App.getContext().isConnected);
    }

    @Test
    public void homeTabAsksForPermissionThenSendsToConnectFirst() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.iv_image);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Without permissions a tap brings up a request dialog with the expected text, not the
        // device list.
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("没有权限，是否请求权限"));
        assertNull(deviceList(main));

        grant();
        click(main, R.id.iv_video);
        // With permissions but no connection, the device list comes first and no picker is
        // launched.
        assertTrue(deviceList(main).isShow());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void castsPickedPictures() throws Exception {
        // Only a's length is checked, since the first picture cast is expected to be a.
        File a = picture("a.jpg");
        picture("b.jpg");
        grant();
        MainActivity main = open(MainActivity.class, null);
        connectThroughApp();
        click(main, R.id.iv_image);
        pick(main, 2);
        ImageTPActivity chosen = next(ImageTPActivity.class);
        // The renderer's log size before the cast, so tvGot reads only newer lines.
        int seen = tv.received().size();
        click(chosen, R.id.tv_tp);
        TPActivity cast = next(TPActivity.class);
        String first = tvGot(seen);
        // The byte count must match the file's length, the type is image/jpeg, and the file is
        // served over http from loopback.
        assertTrue(first, first.matches("received " + a.length() + " bytes \\(image/jpeg\\) of http://127.0.0.1:.*"));
        seen = tv.received().size();
        click(cast, R.id.tv_next);
        // Only the part after the last slash is compared: the next picture must be served under a
        // different name.
        assertNotEquals(first.replaceAll(".*/", ""), tvGot(seen).replaceAll(".*/", ""));
    }

    @Test
    public void castsAPickedVideo() throws Exception {
        // ffmpeg generates a two-second 160x120 test pattern at 10 frames per second with a sine
        // tone, in yuv420p.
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
        // A pause on the cast screen reaches the renderer as a "Pause" line.
        Screens.waitUntil("Pause", 5000, () -> tv.received().contains("Pause"));
    }

    @Test
    public void recordsRenamesDeletesAndCastsAudio() throws Exception {
        // An existing recording, so the list starts with one row.
        media(Environment.DIRECTORY_MUSIC, "old.take.m4a", "-f", "lavfi", "-i", "sine", "-t", "1");
        grant();
        MainActivity main = open(MainActivity.class, null);
        connectThroughApp();
        click(main, R.id.iv_audio);
        AudioTPActivity audio = next(AudioTPActivity.class);
        RecyclerView list = audio.findViewById(R.id.recycler_view);
        assertEquals("old.take.m4a", name(list, 0));

        click(audio, R.id.iv_add);
        // The record control is found from the decor view, outside the list. The first click
        // starts recording and the second stops it.
        View record = audio.getWindow().getDecorView().findViewById(R.id.tv_record);
        record.performClick();
        record.performClick();
        // The new recording sits at position 0 and the old one moves to 1.
        Screens.waitUntil("the recording", 5000, () -> list.getAdapter().getItemCount() == 2);
        View recorded = row(list, 0);
        // the recorder stand-in writes nothing: put what the microphone would have given there
        String path = ((BaseQuickAdapter<MediaModel, ?>) list.getAdapter()).getItem(0).getPath();
        File file = media(Environment.DIRECTORY_MUSIC, "mic.m4a", "-f", "lavfi", "-i", "sine", "-t", "1");
        // renameTo returns false rather than throwing, hence the assert.
        assertTrue(file.renameTo(new File(path)));

        recorded.findViewById(R.id.iv_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("intro");
        rename.findViewById(R.id.tv_confirm).performClick();
        // The typed name "intro" gets ".m4a" added.
        Screens.waitUntil("the new name", 5000, () -> "intro.m4a".equals(name(list, 0)));
        row(list, 1).findViewById(R.id.iv_rename).performClick();
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("outro");
        rename.findViewById(R.id.tv_confirm).performClick();
        // Only the last suffix is kept: old.take.m4a renamed to "outro" becomes outro.m4a, not
        // outro.take.m4a.
        Screens.waitUntil("the name's own suffix", 5000, () -> "outro.m4a".equals(name(list, 1)));
        View delete = row(list, 1).findViewById(R.id.iv_delete);
        delete.performClick();
        // The row must end up deleted once, leaving one item, not zero.
        delete.performClick(); // again while the row is going
        Screens.waitUntil("the delete", 5000, () -> list.getAdapter().getItemCount() == 1);

        int seen = tv.received().size();
        row(list, 0).findViewById(R.id.iv_tp).performClick();
        next(TPActivity.class);
        assertTrue(tvGot(seen).startsWith("received " + new File(path).length() + " bytes (audio/mp4)"));
    }

    @Test
    public void castScreenConnectsFirstThenReportsAFileItCannotServe() {
        // A path with no file behind it.
        MediaModel gone = model(new File("/nowhere/gone.mp3"));
        TPActivity cast = open(TPActivity.class, new Intent(app, TPActivity.class).putExtra("MODEL", (Parcelable) gone).putExtra("TYPE", 3));
        // Opening unconnected shows the connect-first toast and this screen's device list, used
        // next.
        assertTrue(ShadowToast.showedToast("请先连接设备"));
        connectThrough(cast);
        // Once connected, the missing file cannot be served and a failure toast follows.
        Screens.waitUntil("the failure", 10000, () -> ShadowToast.showedToast("操作失败，请重新连接设备"));
    }

    private ImageTPActivity twoPictures() throws Exception {
        // Two ffmpeg stills are handed straight to ImageTPActivity under MODEL_LIST, skipping the
        // picker.
        ArrayList<MediaModel> list = new ArrayList<>(Arrays.asList(model(picture("a.jpg")), model(picture("b.jpg"))));
        grant();
        return open(ImageTPActivity.class, new Intent(app, ImageTPActivity.class).putParcelableArrayListExtra("MODEL_LIST", list));
    }

    private void playSaved() {
        TPActivity cast = next(TPActivity.class);
        int seen = tv.received().size();
        click(cast, R.id.tv_play);
        // The saved picture must have a non-zero size ([1-9] rules out 0) and a served name
        // containing IMG_.
        assertTrue(tvGot(seen).matches("received [1-9]\\d* bytes \\(image/jpeg\\) of .*IMG_.*"));
    }

    @Test
    public void splicesTwoPicturesConnectsAndCasts() throws Exception {
        click(twoPictures(), R.id.tv_splicing);
        SplicingActivity splicing = next(SplicingActivity.class);
        ViewGroup both = splicing.findViewById(R.id.ll_splicing);
        // The pictures load asynchronously; the second ImageView having a drawable means both are
        // shown.
        Screens.waitUntil("the pictures", 10000, () -> ((ImageView) both.getChildAt(1)).getDrawable() != null);
        // Saving while unconnected opens the device list, which connectThrough then uses.
        click(splicing, R.id.top_bar_right_image);
        connectThrough(splicing);
        playSaved();
    }

    @Test
    public void drawsAndCasts() throws Exception {
        click(twoPictures(), R.id.tv_draw);
        DrawActivity draw = next(DrawActivity.class);
        // Connecting beforehand lets saving go straight to the cast screen.
        connectThroughApp();
        click(draw, R.id.top_bar_right_image);
        playSaved();
    }

    /** Robolectric's WebView draws nothing: this stands in for the rendered page, once it is laid out. */
    @Implements(WebView.class)
    public static class RenderedWebView extends ShadowWebView {
        /**
         * Static so the test can switch it between clicks; false yields an empty Picture with no
         * size.
         */
        static boolean laidOut;

        @Implementation
        protected Picture capturePicture() {
            Picture page = new Picture();
            if (laidOut) {
                // A 320 by 900 page filled with blue, recorded so the saved picture has content.
                page.beginRecording(320, 900).drawColor(Color.BLUE);
                page.endRecording();
            }
            return page;
        }
    }

    @Test
    @Config(shadows = RenderedWebView.class)
    public void webScreenshotOfTheTypedAddressIsCast() throws Exception {
        click(twoPictures(), R.id.tv_web);
        WebInputActivity input = next(WebInputActivity.class);
        // With no address typed, starting opens nothing.
        click(input, R.id.tv_web_start);
        assertNull(Screens.next(null));
        click(input, R.id.ib_http);
        click(input, R.id.ib_www);
        ((EditText) input.findViewById(R.id.et_web)).append("example");
        click(input, R.id.ib_com);
        click(input, R.id.tv_web_start);
        WebScreenshotActivity web = next(WebScreenshotActivity.class);
        assertEquals("http://www.example.com", shadowOf((WebView) web.findViewById(R.id.wv_web_screenshot)).getLastLoadedUrl());
        connectThroughApp();
        RenderedWebView.laidOut = false;
        click(web, R.id.top_bar_right_image);
        // An unrendered page yields a toast and no started screen.
        assertEquals("网页还未加载完成，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(null));
        RenderedWebView.laidOut = true;
        click(web, R.id.top_bar_right_image);
        playSaved();
    }

    void grant() {
        // Grants the storage, location and audio permissions the casting paths need; tests that
        // check the permission prompt open screens before calling this.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    static File media(String dir, String name, String... input) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(dir);
        folder.mkdirs();
        File out = new File(folder, name);
        // -v error silences all but errors and -y overwrites an existing file; a nonzero exit code
        // fails the test. ffmpeg must be on the PATH.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(input));
        cmd.add(out.getPath());
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    static MediaModel model(File file) {
        MediaModel m = new MediaModel();
        m.setName(file.getName());
        m.setPath(file.getPath());
        return m;
    }

    static File picture(String name) throws Exception {
        return media(Environment.DIRECTORY_PICTURES, name, "-f", "lavfi", "-i", "testsrc=size=160x120", "-frames:v", "1");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    <T extends Activity> T next(Class<T> type) {
        // A start may come from a background result, so the queue is polled first. The taken
        // intent's class is asserted, then that activity is built from the same intent.
        Screens.waitUntil(type.getSimpleName(), 10000, () -> shadowOf(app).peekNextStartedActivity() != null);
        return open(type, Screens.next(type));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static DeviceListDialog deviceList(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The device list counts as open only while it is the decor view's topmost child; anything
        // else gives null.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof DeviceListDialog ? (DeviceListDialog) last : null;
    }

    static View row(RecyclerView list, int position) {
        // Rows appear only after data arrives and layout runs, hence the wait before reading the
        // holder.
        Screens.waitUntil("row " + position, 15000, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Picks the TV in the open device list and waits for the connection. */
    static void connectThrough(Activity a) {
        RecyclerView devices = deviceList(a).findViewById(R.id.rv_device);
        // Row 0 must be the renderer, found by the start of its name.
        assertTrue(name(devices, 0).startsWith("Stand-in TV"));
        row(devices, 0).performClick();
        Screens.waitUntil("the connection", 10000, () -> App.getContext().isConnected);
    }

    /** Starts DLNA and connects as the device list does, through App. */
    static void connectThroughApp() {
        App.getContext().initDLNAManager();
        // Discovery fills deviceInfoList in the background; the first device found is used.
        Screens.waitUntil("the TV", 15000, () -> !App.getContext().deviceInfoList.isEmpty());
        App.getContext().setDeviceInfo(App.getContext().deviceInfoList.get(0));
        Screens.waitUntil("the connection", 10000, () -> App.getContext().isConnected);
    }

    /** What the TV fetched after its log had `from` lines. */
    static String tvGot(int from) {
        // A one-slot array lets the lambda hand out the line; peek writes each match, so the last
        // matching line after from wins. The filter keeps count() from skipping peek.
        String[] got = new String[1];
        Screens.waitUntil("the TV to fetch", 15000, () -> tv.received().stream().skip(from)
                .filter(l -> l.matches("(received|failed) .*")).peek(l -> got[0] = l).count() > 0);
        return got[0];
    }

    /** Picks the first `count` items in the picker the app asked for. */
    static void pick(Activity from, int count) {
        // The picker is not launched by Robolectric; it is built by hand from the request intent
        // the app recorded.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        Activity picker = open(PickerMediaActivity.class, asked.intent);
        RecyclerView grid = picker.findViewById(R.id.rv_media);
        for (int i = 0; i < count; i++) row(grid, i).performClick();
        click(picker, R.id.tv_done);
        // The picker's result goes back to the asking screen as RESULT_OK under the same request
        // intent.
        shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** The media index: the files in Pictures, Movies or Music. */
    public static class SharedMedia extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String kind = uri.getPathSegments().get(1);
            String dir = kind.equals("images") ? "Pictures" : kind.equals("video") ? "Movies" : "Music";
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles(File::isFile);
            // listFiles gives null for a missing folder, which yields an empty cursor.
            for (File f : files == null ? new File[0] : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // _display_name gets the file name, _data the path, and every other requested
                    // column the long 2000.
                    row[i] = projection[i].equals("_display_name") ? f.getName() : projection[i].equals("_data") ? f.getPath() : 2000L;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only query answers; the other operations return null or 0 and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
