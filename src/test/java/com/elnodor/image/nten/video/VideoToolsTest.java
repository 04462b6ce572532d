/*
 * Runs each video tool end to end under Robolectric, from its button through the picker to the
 * file the real ffmpeg binary writes, then checks that file with ffprobe. makeVideos creates the
 * sample clips once. setUp then probes those clips and gives their real sizes, durations and audio
 * flags to the shadow media player and metadata retriever, so makeVideos must run first. pick
 * serves the chosen paths to the picker through Store via the static shelf, and drives the main
 * screen and the picker until the tool activity opens. prepared, save and the tool's own views
 * then run the edit, and size, duration and frame read back the result.
 */
package com.elnodor.image.nten.video;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.database.*;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.image.nten.*;
import com.elnodor.image.nten.activity.SimplePlayer;
import com.elnodor.image.nten.activity.VideoTPActivity;
import com.elnodor.image.nten.activity.function.FilterActivity;
import com.elnodor.image.nten.activity.function.PreviewVideoActivity;
import com.elnodor.image.nten.ad.AdConfig;
import com.elnodor.image.nten.entity.MediaModel;
import com.elnodor.image.nten.view.PickerMediaActivity;
import com.jaygoo.widget.RangeSeekBar;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

/** Each video tool from its button through the picker to the file ffmpeg writes, checked with ffprobe. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    // A: 160x120 2 s with sound, B: 320x240 1 s, ODD: 161x121 that x264 refuses
    static String A, B, ODD;
    /**
     * Static because Store is created by Robolectric and can only reach shared state. pick
     * replaces it before the picker queries, so the picker lists exactly the videos to pick, in
     * the order they are to be tapped.
     */
    static List<String> shelf = new ArrayList<>();
    /**
     * Every MediaPlayer created during a test, in creation order, filled by the create listener in
     * setUp.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    /** The shared-storage video list the picker queries. */
    public static class Store extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the selection, its arguments and the sort order, and returns one row per shelf
         * path.
         */
        @Override public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            // Arrays.copyOf fits the three values to the projection: they fill its first three
            // columns whatever those are named, extra columns get null, and a two-column
            // projection keeps only the name and the path.
            for (String p : shelf) c.addRow(Arrays.copyOf(new Object[]{new File(p).getName(), p, 2000}, cols.length));
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void makeVideos() throws Exception {
        File dir = Files.createTempDirectory("my videos").toFile(); // a space in every path
        // The second lavfi input, sine, becomes the audio stream that ffmpeg maps by default. Both
        // sources never end, so -t, placed after the inputs, ends the output at 2 s.
        A = ffmpeg(dir, "a.mp4", "testsrc=size=160x120:rate=10", "-f", "lavfi", "-i", "sine", "-t", "2");
        B = ffmpeg(dir, "b.mp4", "testsrc=size=320x240:rate=10", "-f", "lavfi", "-i", "sine", "-t", "1");
        // Written with ffv1 so that the odd size can be stored at all. The tools that re-encode it
        // are then expected to fail.
        ODD = ffmpeg(dir, "odd.mkv", "testsrc=size=161x121:rate=10", "-t", "1", "-c:v", "ffv1", "-pix_fmt", "yuv420p");
        Screens.configServerDown();
    }

    /**
     * Builds the command, fails the whole class if ffmpeg exits non-zero, and returns the output
     * path, which is the last argument. For example, "b.mp4" gives dir/b.mp4. inheritIO sends
     * ffmpeg's errors to the test log.
     */
    static String ffmpeg(File dir, String name, String src, String... more) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", src));
        cmd.addAll(Arrays.asList(more));
        cmd.add(new File(dir, name).getPath());
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return cmd.get(cmd.size() - 1);
    }

    static String probe(String... args) throws Exception {
        // nw=1:nk=1 prints bare values one per line, without section wrappers or keys. probe joins
        // those lines with spaces, so a width and height of 160 and 120 come back as "160 120",
        // and size turns that into "160x120".
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-of", "default=nw=1:nk=1"));
        cmd.addAll(Arrays.asList(args));
        return new String(new ProcessBuilder(cmd).start().getInputStream().readAllBytes()).trim().replace('\n', ' ');
    }

    static String size(String path) throws Exception {
        return probe("-select_streams", "v:0", "-show_entries", "stream=width,height", path).replace(' ', 'x');
    }

    /**
     * parseDouble throws when ffprobe prints nothing or "N/A", so an unreadable output fails the
     * test here.
     */
    static double duration(String path) throws Exception {
        return Double.parseDouble(probe("-show_entries", "format=duration", path));
    }

    /** A value the filter graph tags the first frame with. */
    static double frame(String tag, String graph) throws Exception {
        // With -f lavfi the graph string is the input, and "%+#1" reads only its first frame. The
        // tag's value is printed, and the first word is kept. For example, tag signalstats.SATMAX
        // on "movie=path,signalstats" gives that frame's maximum saturation.
        return Double.parseDouble(probe("-f", "lavfi", "-read_intervals", "%+#1", "-show_entries", "frame_tags=lavfi." + tag, graph).split(" ")[0]);
    }

    @Before
    public void setUp() throws Exception {
        AdConfig.adDisable = true;
        Robolectric.setupContentProvider(Store.class, "media");
        // Granted up front so permission checks in the tools pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // the host's media framework: real sizes and durations of the inputs
        for (String p : new String[]{A, B, ODD}) {
            String[] wh = size(p).split("x");
            // Truncated to milliseconds, so 2.0 s gives 2000. The same number goes to the player
            // info and to METADATA_KEY_DURATION.
            int ms = (int) (duration(p) * 1000);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), new ShadowMediaPlayer.MediaInfo(ms, 10));
            // "yes" when ffprobe lists any audio stream. A and B get "yes", and ODD, made from
            // testsrc alone, gets "no".
            String audio = probe("-select_streams", "a", "-show_entries", "stream=index", p).isEmpty() ? "no" : "yes";
            int[] keys = {METADATA_KEY_VIDEO_WIDTH, METADATA_KEY_VIDEO_HEIGHT, METADATA_KEY_VIDEO_ROTATION, METADATA_KEY_DURATION, METADATA_KEY_HAS_AUDIO};
            String[] values = {wh[0], wh[1], "0", String.valueOf(ms), audio};
            // keys and values are parallel arrays. Entries are keyed by the path string, and
            // rotation is always "0".
            for (int k = 0; k < keys.length; k++) ShadowMediaMetadataRetriever.addMetadata(p, keys[k], values[k]);
        }
        // players report A's size (the 161x121 one is never played for its size)
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // The shadow keeps the video size in private fields, so reflection sets it. Every
            // player therefore reports 160x120, even one playing B.
            ReflectionHelpers.setField(shadow, "videoWidth", 160);
            ReflectionHelpers.setField(shadow, "videoHeight", 120);
            // EMULATE sends calls made in the wrong state to the error listener as a device would,
            // instead of ignoring them or throwing.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
    }

    /** Taps the tool on the 视频编辑 tab, picks the videos in order and opens the tool it starts. */
    <T extends Activity> T pick(int button, String... paths) throws Exception {
        shelf = Arrays.asList(paths);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUIViewPager pager = main.findViewById(R.id.pager);
        // Index 3 is the fourth page, the one the button ids belong to.
        pager.setCurrentItem(3, false);
        idle();
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).requireView().findViewById(button).performClick();
        idle();
        // The tap must have started the picker for a result. The same intent builds the picker and
        // later matches the result handed back.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, request).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_media);
        // Rows are tapped one by one in path order, because tools such as the joiner take the
        // videos in the order picked. Each row may take up to 10 s to appear while the list loads.
        for (int i = 0; i < paths.length; i++) {
            int at = i;
            Screens.waitUntil("videos listed", 10000, () -> list.findViewHolderForAdapterPosition(at) != null);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        picker.findViewById(R.id.tv_done).performClick();
        // Hands the picker's result code and intent back to main, as if the picker had finished,
        // so that main starts the tool.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        Intent tool = Screens.next(null);
        while (Screens.next(null) != null) ; // the picker
        return open(tool);
    }

    static <T extends Activity> T open(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so any tool opens with the extras
        // it was started with.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    static void idle() {
        // Runs the main-looper tasks that are posted or come due within the next 500 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /**
     * The player is created through the shadow, so it gets the duration given in setUp and the
     * 160x120 size. It is passed to the VideoView's prepared listener as the view would pass its
     * own, and the activity then sets itself up from it.
     */
    static void prepared(Activity a, int videoView, String path) throws Exception {
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(path);
        mp.prepare();
        shadowOf((VideoView) a.findViewById(videoView)).getOnPreparedListener().onPrepared(mp);
        idle();
    }

    /** Taps save, waits for the screen it opens and returns that screen's file. */
    static String save(Activity a, int button, Class<?> opens, String extra) {
        a.findViewById(button).performClick();
        // Up to 20 s is allowed because ffmpeg runs on a background thread. peek leaves the
        // started intent in place, so the next line can read the output path from the given extra.
        Screens.waitUntil(opens.getSimpleName(), 20000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Screens.next(opens).getStringExtra(extra);
    }

    static File[] saved() {
        // The app's video folder. Tests count its files to check that temporary clips were removed
        // and that failed saves wrote nothing.
        return new File(App.getContext().getVideoPath()).listFiles();
    }

    static String tip() {
        return Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void cropAndClip() throws Exception {
        Activity cc = pick(R.id.qib1, A);
        prepared(cc, R.id.video_view, A);
        ((VideoSliceSeekBar) cc.findViewById(R.id.video_seek_bar)).setRightProgress(1000);
        String out = save(cc, R.id.top_bar_right_text, PreviewVideoActivity.class, "paramsPath");
        assertEquals("128x96", size(out));
        assertEquals(1.0, duration(out), 0.15);
    }

    @Test
    public void joinTwoVideosAtTheTallerSize() throws Exception {
        Activity joiner = pick(R.id.qib2, A, B);
        prepared(joiner, R.id.video_view1, A);
        prepared(joiner, R.id.video_view2, B);
        String out = save(joiner, R.id.top_bar_right_image, SimplePlayer.class, "url");
        // The joined video takes B's 320x240 frame, and its length is A's 2 s plus B's 1 s.
        assertEquals("320x240", size(out));
        assertEquals(3.0, duration(out), 0.2);
        assertEquals("temp clips removed", 1, saved().length);
    }

    @Test
    public void compressScalesBySlider() throws Exception {
        Activity c = pick(R.id.qib3, A);
        ((SeekBar) c.findViewById(R.id.sb_pixel)).setProgress(15);
        String out = save(c, R.id.top_bar_right_image, SimplePlayer.class, "url");
        assertEquals("40x30", size(out));
    }

    @Test
    public void convertToChosenContainer() throws Exception {
        Activity s = pick(R.id.qib4, A, B);
        // The popup is reached through the fields mNormalPopup and mWindow, since the activity
        // does not expose it.
        PopupWindow popup = ReflectionHelpers.getField(ReflectionHelpers.getField(s, "mNormalPopup"), "mWindow");
        list(popup.getContentView()).performItemClick(null, 3, 3); // MKV
        s.findViewById(R.id.qib_zh).performClick();
        TextView where = s.findViewById(R.id.tv_savepath);
        // The path label gains the 5-character prefix "保存地址：" only once the save finishes, and
        // substring(5) strips that prefix.
        Screens.waitUntil("saved", 20000, () -> where.getText().toString().startsWith("保存地址："));
        String out = where.getText().toString().substring(5);
        assertTrue(out, out.matches(".*/转换\\d+\\.MKV"));
        assertEquals("matroska,webm", probe("-show_entries", "format=format_name", out));
        // Converting A and B leaves one file for each of them.
        assertEquals("a file for each video", 2, saved().length);
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void graffitiIsLaidOverTheVideoAndNothingDrawnNeedsNoSave() throws Exception {
        Activity g = pick(R.id.qib5, A);
        prepared(g, R.id.video_view, A);
        // Saving before anything is drawn must only show the tip and write nothing.
        g.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(tip().contains("未添加涂鸦，无需保存"));
        Screens.drag(g.findViewById(R.id.graffiti_view), 5, 5, 100, 80);
        String out = save(g, R.id.top_bar_right_image, PreviewVideoActivity.class, "paramsPath");
        assertEquals("160x120", size(out));
        // Same size and length as A: the drawing is laid over the video without changing either.
        assertEquals(2.0, duration(out), 0.15);
        // the drawing is scaled to the video (legacy graphics draws no stroke pixels to look at)
        assertEquals("160x120", size(new File(App.getContext().getCacheTempPath()).listFiles()[0].getPath()));
    }

    @Test
    public void speedTwiceHalvesTheLength() throws Exception {
        Activity v = pick(R.id.qib6, A);
        v.findViewById(R.id.rb_speed_5).performClick();
        String out = save(v, R.id.top_bar_right_image, SimplePlayer.class, "url");
        assertEquals(1.0, duration(out), 0.25); // 2 s in; ffmpeg repeats the last 10 fps frames
    }

    @Test
    public void filterIsBurntInAndNoFilterNeedsNoSave() throws Exception {
        Activity f = pick(R.id.qib7, A);
        // a device's player, only made, stays idle after start(); the surface comes when the view is drawn
        shadowOf(((FilterActivity) f).getMediaPlayer()).setState(ShadowMediaPlayer.State.IDLE);
        TextView time = f.findViewById(R.id.tv_time);
        ((com.marvhong.videoeffect.GlVideoView) f.findViewById(R.id.video_view)).onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 160, 120);
        // A's 2000 ms shows as 00:02. The time starts once the surface is given.
        Screens.waitUntil("playing", 5000, () -> time.getText().toString().equals("00:00/00:02"));
        // Pausing and resuming must not stop playback: the time has to go on to 00:01 afterwards.
        new android.app.Instrumentation().callActivityOnPause(f);
        idle();
        new android.app.Instrumentation().callActivityOnResume(f);
        Screens.waitUntil("the time going on", 3000, () -> time.getText().toString().equals("00:01/00:02"));
        f.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(tip().contains("未选择滤镜，无需保存"));
        chooseFilter(f, 4); // 黑白
        f.findViewById(R.id.top_bar_right_image).performClick();
        // The activity finishes itself after a successful save, and that is the signal to check
        // the toast and the file.
        Screens.waitUntil("saved", 20000, f::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String out = saved()[0].getPath();
        String sat = "signalstats.SATMAX";
        // A maximum saturation under 3 on the output's first frame means grey, while A's own first
        // frame, over 50, shows the source is colourful.
        assertTrue("grey output", frame(sat, "movie=" + out + ",signalstats") < 3 && frame(sat, "movie=" + A + ",signalstats") > 50);
    }

    static void chooseFilter(Activity f, int position) {
        RecyclerView list = f.findViewById(R.id.recycler_filter);
        list.scrollToPosition(position);
        Screens.waitUntil("filters listed", 5000, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void refusedFileShowsFailureAndLeavesNoOutput() throws Exception {
        Activity f = pick(R.id.qib7, ODD);
        chooseFilter(f, 12); // 锐化 keeps yuv420p, which x264 cannot make at 161x121
        f.findViewById(R.id.top_bar_right_image).performClick();
        // The same ODD file must fail on both tools, and neither may leave a file in the video
        // folder.
        Screens.waitUntil("failure tip", 20000, () -> tip().contains("保存失败！视频可能被处理过"));
        assertEquals(0, saved().length);

        Activity g = pick(R.id.qib5, ODD);
        prepared(g, R.id.video_view, ODD);
        Screens.drag(g.findViewById(R.id.graffiti_view), 5, 5, 100, 80);
        g.findViewById(R.id.top_bar_right_image).performClick();
        Screens.waitUntil("failure toast", 20000, () -> "可能格式不支持或已处理过，请更换视频".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, saved().length);
        // After a failed save, the graffiti screen stays open for another video.
        assertFalse(g.isFinishing());
    }

    /** Cut and mosaic are reached from the picked video's screen. */
    @Test
    public void cutAndMosaicFromTheVideoScreen() throws Exception {
        MediaModel model = new MediaModel();
        model.setPath(A);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTPActivity.class)
                .putParcelableArrayListExtra("MODEL_LIST", new ArrayList<>(Arrays.asList(model)));
        // VideoTPActivity is opened directly with a MODEL_LIST holding A, in place of the picker.
        Activity tp = Robolectric.buildActivity(VideoTPActivity.class, intent).setup().get();

        tp.findViewById(R.id.tv_cut).performClick();
        Activity cut = open(Screens.next(null));
        prepared(cut, R.id.video_view, A);
        ((RangeSeekBar) cut.findViewById(R.id.sb_range_time)).setProgress(1000, 2000);
        String out = save(cut, R.id.top_bar_right_image, SimplePlayer.class, "url");
        assertEquals(1.0, duration(out), 0.15);

        tp.findViewById(R.id.tv_mosaic).performClick();
        Activity mosaic = open(Screens.next(null));
        idle();
        // The mosaic screen's player is the last one created. Its size listener is called by hand,
        // so the screen learns the video size as it would on a device.
        MediaPlayer player = players.get(players.size() - 1);
        MediaPlayer.OnVideoSizeChangedListener sized = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        sized.onVideoSizeChanged(player, 160, 120);
        idle();
        out = save(mosaic, R.id.top_bar_right_image, PreviewVideoActivity.class, "paramsPath");
        assertEquals("160x120", size(out));
        // A PSNR under 25 between A's first frame and the output's means the output differs
        // visibly, as a mosaic box over part of the frame would make it.
        assertTrue("box blurred out", frame("psnr.psnr_avg", "movie=" + A + "[a];movie=" + out + "[b];[a][b]psnr") < 25);
    }
}
