package com.elnodor.image.nten.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.image.nten.App;
import com.elnodor.image.nten.MainActivity;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.Screens;
import com.elnodor.image.nten.activity.AddTextActivity;
import com.elnodor.image.nten.activity.AllPosterActivity;
import com.elnodor.image.nten.activity.PosterEditActivity;
import com.elnodor.image.nten.ad.AdConfig;
import com.elnodor.image.nten.entity.MediaModel;
import com.elnodor.image.nten.view.PickerMediaActivity;
import com.muzhi.camerasdk.library.views.HorizontalListView;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterTest {
    /**
     * The one application that every test here grants permissions on and reads started activities
     * from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void configServerDown() throws Exception {
        // Called once for the class, before any activity is built.
        Screens.configServerDown();
    }

    @Before
    public void grant() {
        // Also called mid-test to undo a denial.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @After
    public void workingHours() {
        // Undoes the VACATION_HOLIDAY that the gallery test sets.
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
    }

    /** A click through ButterKnife, whose listener takes the next click only after the looper ran. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapUse(RecyclerView list, int position) {
        // Idling first lets the list lay out, so the holder at the position exists.
        shadowOf(Looper.getMainLooper()).idle();
        // The tap goes to the item's user button, not to the item row.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.user).performClick();
    }

    private View posterTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        // The tab at index 2 must be the poster tab, 海报.
        assertEquals("海报", tabs.getTab(2).getText().toString());
        tabs.selectTab(2);
        Screens.waitUntil("poster tab", 5000, () -> pager.getCurrentItem() == 2);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
    }

    private static Bitmap drawn(View view) {
        // The view must be laid out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Intent picked(String path) {
        MediaModel model = new MediaModel();
        model.setPath(path);
        ArrayList<MediaModel> list = new ArrayList<>();
        list.add(model);
        // Only the path is set, and the result carries a single model.
        return new Intent().putParcelableArrayListExtra(PickerMediaActivity.RESULT, list);
    }

    private File solidPng(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file name is always the same, so each call overwrites the previous picture.
        File file = new File(app.getCacheDir(), "own.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the saved pixels keep the exact color and the quality argument
            // has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private int colorOf(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(), resId);
        // The center pixel is taken as the image's marker color. Counts of it only mean something
        // if that color belongs to that image alone.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // An exact ARGB match, so blended or antialiased edge pixels are not counted.
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    /** The list of the gallery's page as the pager shows it (built again by the system after a rotation). */
    private static RecyclerView page(AllPosterActivity all, int position) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, and restored
        // fragments keep those tags. This lookup finds the live page, whereas the adapter's
        // getItem would build a new, viewless fragment.
        return all.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .requireView().findViewById(R.id.list);
    }

    @Test
    public void tabGridAndGalleryOfTwelveCategoriesOpenTheEditorAfterTheAd() {
        View tab = posterTab();
        RecyclerView grid = tab.findViewById(R.id.rv1);
        assertEquals(10, grid.getAdapter().getItemCount());
        // With storage denied, tapping use only requests the permission and does not open the
        // editor.
        shadowOf(app).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        tapUse(grid, 0);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Screens.next(null).getAction()); // refused
        grant();
        click(tab.findViewById(R.id.more1)); // not the refused avatar
        Intent gallery = Screens.next(AllPosterActivity.class);
        // The gallery opens at category 0.
        assertEquals(0, gallery.getIntExtra("position", -1));
        tapUse(grid, 0);
        Intent edit = Screens.next(PosterEditActivity.class);
        // The editor gets the chosen poster as a drawable id in imgId: the first poster of the
        // first category.
        assertEquals(R.mipmap.fense0, edit.getIntExtra("imgId", 0));

        ActivityController<AllPosterActivity> shown = Robolectric.buildActivity(AllPosterActivity.class, gallery).setup();
        AllPosterActivity all = shown.get();
        QMUITabSegment tabs = all.findViewById(R.id.tabs);
        assertEquals(12, tabs.getTabCount());
        assertEquals("2021", tabs.getTab(5).getText().toString());
        ((QMUIViewPager) all.findViewById(R.id.pager)).setCurrentItem(5);
        // recreate destroys and rebuilds the activity as a rotation does, and the pager comes back
        // on item 5.
        all = shown.recreate().get(); // rotated
        QMUIViewPager pager = all.findViewById(R.id.pager);
        RecyclerView list = page(all, 5);
        assertEquals(10, list.getAdapter().getItemCount());

        // Holiday mode puts an ad before the action, and the editor starts only when the ad
        // closes, hence the wait.
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        tapUse(list, 1);
        Screens.waitUntil("the ad to close", 5000, () -> shadowOf(app).peekNextStartedActivity() != null);
        edit = Screens.next(PosterEditActivity.class);
        assertEquals(R.mipmap.two1_1, edit.getIntExtra("imgId", 0));

        pager.setCurrentItem(0); // its view was dropped on the way to page 5 and is built again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a page visited again", 10, page(all, 0).getAdapter().getItemCount());
    }

    @Test
    public void tabSwipeRightPicksAPictureForTheEditorAndBannerPlaysTheVideo() throws Exception {
        View tab = posterTab();
        MainActivity main = (MainActivity) tab.getContext();
        View move = tab.findViewById(R.id.move);
        // 70 px to the right is too short, and a 120 px drag to the left goes the wrong way, so
        // neither opens the picker.
        Screens.drag(move, 100, 10, 170, 10);
        Screens.drag(move, 180, 10, 60, 10);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // 80 px to the right opens the picker for a result.
        Screens.drag(move, 100, 10, 180, 10);
        IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PickerMediaActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Down and up at the same point within 5 ms count as a tap, which must not open the picker
        // again.
        move.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 10, 0)); // a tap, left of that swipe
        move.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 60, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // A solid 40×40 PNG of one color, so its pixels can be counted in a later test.
        String path = solidPng(0xFF00C000).getPath();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, picked(path));
        Intent edit = Screens.next(PosterEditActivity.class);
        assertEquals(path, edit.getStringExtra("path"));

        click(tab.findViewById(R.id.iv_banner));
        // The banner opens a video intent with a title and an https url.
        Intent video = Screens.next(null);
        assertEquals("玻璃质感效果", video.getStringExtra("title"));
        assertTrue(video.getStringExtra("url").startsWith("https://"));
    }

    @Test
    public void editWithEachToolThenSaveWritesThePosterPngAndTellsTheGallery() throws Exception {
        Intent intent = new Intent(app, PosterEditActivity.class).putExtra("imgId", R.mipmap.chuangyi0);
        PosterEditActivity editor = Robolectric.buildActivity(PosterEditActivity.class, intent).setup().get();
        ImageView poster = editor.findViewById(R.id.iv);
        // The poster is set asynchronously, so the test waits for a drawable before using the
        // tools.
        Screens.waitUntil("the poster", 5000, () -> poster.getDrawable() != null);

        click(editor.findViewById(R.id.edit1));
        IntentForResult change = shadowOf(editor).getNextStartedActivityForResult();
        // 101 is the change-poster request, whose result replaces the poster.
        assertEquals(101, change.requestCode);
        AllPosterActivity chooser = Robolectric.buildActivity(AllPosterActivity.class, change.intent).setup().get();
        QMUIViewPager pager = chooser.findViewById(R.id.pager);
        // Choosing item 1 of category 0 finishes the chooser with RESULT_OK. Handing its result to
        // the editor replaces chuangyi0 with chuangyi1, which the saved image later shows.
        tapUse(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.list), 1);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(editor).receiveResult(change.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        HorizontalListView stickers = editor.findViewById(R.id.sticker_listview);
        click(editor.findViewById(R.id.edit2));
        assertEquals(View.VISIBLE, stickers.getVisibility());
        // Idling lets the strip lay out its children before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        // The sticker at index 1, shengri1, is added in the middle of the content, and the strip
        // hides again.
        stickers.performItemClick(stickers.getChildAt(1), 1, 1);
        assertEquals(View.GONE, stickers.getVisibility());
        View content = editor.findViewById(R.id.contentView);
        float cx = content.getWidth() / 2f, cy = content.getHeight() / 2f;
        // Moved 60 px up and to the left, so it is clear of the middle.
        Screens.drag(content, cx, cy, cx - 60, cy - 60); // off the middle, where the next ones go
        // a second sticker goes again by its delete handle at the top left corner
        click(editor.findViewById(R.id.edit2));
        stickers.performItemClick(stickers.getChildAt(2), 2, 2);
        int second = colorOf(R.mipmap.shengri2);
        // The second sticker, shengri2, is placed in the middle and is drawn.
        assertTrue(count(drawn(content), second) > 0);
        float half = BitmapFactory.decodeResource(app.getResources(), R.mipmap.shengri2).getWidth() / 2f;
        // A tap, half the sticker's width plus 3 px up and to the left of the middle, lands on its
        // delete handle. Afterwards no shengri2 pixel is left.
        Screens.drag(content, cx - half - 3, cy - half - 3, cx - half - 3, cy - half - 3);
        assertEquals(0, count(drawn(content), second));

        click(editor.findViewById(R.id.edit3));
        IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PickerMediaActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, picked(solidPng(0xFF00C000).getPath()));

        click(editor.findViewById(R.id.edit4));
        IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
        // 102 is the add-text request. Its result carries the text HAPPY and a size of 40.
        assertEquals(102, text.requestCode);
        assertEquals(AddTextActivity.class.getName(), text.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(text.intent, Activity.RESULT_OK,
                new Intent().putExtra("text", "HAPPY").putExtra("size", 40f));

        File dir = new File(App.getContext().getImgPath());
        editor.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        // Saving completes asynchronously, so the test waits until exactly one file is in the
        // image folder.
        Screens.waitUntil("the saved poster", 10000, () -> dir.list() != null && dir.list().length == 1);
        File png = dir.listFiles()[0];
        assertTrue(png.getName().endsWith(".png"));
        // The saved path is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getPath()));
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        // The saved image has the content view's size, so it is the content view that gets
        // rendered.
        assertEquals(content.getWidth(), saved.getWidth());
        assertEquals(content.getHeight(), saved.getHeight());
        assertTrue("changed poster", count(saved, colorOf(R.mipmap.chuangyi1)) > 1000);
        assertEquals("first poster", 0, count(saved, colorOf(R.mipmap.chuangyi0)));
        assertTrue("sticker", count(saved, colorOf(R.mipmap.shengri1)) > 50);
        assertTrue("own picture", count(saved, 0xFF00C000) > 50);
        // The black pixels come from the text.
        assertTrue("text", count(saved, 0xFF000000) > 10);
        // No pure red pixels are saved, so the delete handles are left out of the image.
        assertEquals("delete handles", 0, count(saved, 0xFFFF0000));
    }

    @Test
    public void addTextReturnsTheTypedTextAndItsSizeInPixels() {
        AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        SeekBar size = activity.findViewById(R.id.scrawl_paint_size_sb);
        click(activity.findViewById(R.id.changeSize));
        // The size bar starts visible, the first click hides it and the second shows it again.
        assertEquals(View.GONE, size.getVisibility());
        click(activity.findViewById(R.id.changeSize));
        assertEquals(View.VISIBLE, size.getVisibility());

        ((EditText) activity.findViewById(R.id.edittext)).setText("节日快乐");
        size.setProgress(30);
        // Called by hand because setProgress does not call onStopTrackingTouch, where the activity
        // takes the size.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        activity.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("节日快乐", result.getStringExtra("text"));
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        // The size is returned in pixels: progress 30 times scaledDensity, for example 30 at a
        // density of 1, within 0.01.
        assertEquals(30 * density, result.getFloatExtra("size", 0), 0.01);
    }
}
