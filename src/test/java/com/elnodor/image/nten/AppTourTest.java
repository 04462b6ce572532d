/*
 * A Robolectric test with native graphics that walks the app from its launcher intent to every
 * main tab. Each screen passes through show, which numbers it, gathers its visible texts and saves
 * a picture using the Screens helpers, then prints both. open builds the activity named by an
 * intent through full setup, and Screens.next supplies the next intent to open. The ConfigServer
 * is started once from the JSON config data before the tests and stopped after them.
 */
package com.elnodor.image.nten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;

import com.elnodor.image.nten.ad.AdConfig;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.config.ConfigServer;

/**
 * The README's start command: the app starts from its launcher entry the way Android does, with the
 * config server stand-in running, and goes its way. Each screen it passes is printed (its visible
 * texts) and pictured under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTourTest {
    /**
     * Static because the BeforeClass and AfterClass pair that start and stop it are static.
     */
    private static ConfigServer configServer;
    /**
     * Counts pictures. The pre-increment makes names start at 01 and sort in visit order, so the
     * privacy dialog is 02.
     */
    private int shot;

    @BeforeClass
    public static void startStandIns() throws Exception {
        configServer = Screens.configServer("stubs/standin/config/config-data.json");
    }

    @AfterClass
    public static void stopStandIns() {
        configServer.stop();
    }

    private void show(String screen, View view) throws Exception {
        show(screen, view, view);
    }

    /**
     * Texts can come from a smaller view than the picture; for a tab, one page's texts are
     * gathered while the whole window is pictured.
     */
    private void show(String screen, View textsOf, View view) throws Exception {
        List<String> texts = Screens.texts(textsOf);
        String name = String.format("%02d-%s", ++shot, screen);
        System.out.println("== " + name + " " + texts + " -> " + Screens.picture(view, name));
    }

    private Activity open(Intent intent) throws Exception {
        // The activity class is taken from the intent's component name, and asSubclass fails at
        // once if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views are laid out before they are pictured.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        show(type.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void startsFromTheLauncherEntryAndReachesEveryTab() throws Exception {
        Screens.defaultAdSettings();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);

        // The most recent dialog is taken as the privacy dialog, and clicking tv_agree runs
        // PrivacyDialog's agree path.
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy-dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.tv_agree).performClick();

        Activity activity = open(Screens.next(null));
        Activity launcher = activity;
        // Waits up to 20 s for this activity to finish itself before asking Screens.next for the
        // following intent.
        Screens.waitUntil("the launcher to go on", 20000, launcher::isFinishing);
        // ads on and the splash asked for: the ad SDK stand-in serves none and the launcher goes on
        assertFalse(AdConfig.adDisable);
        assertTrue(AdConfig.isShowSplashAd);
        activity = open(Screens.next(null));
        assertTrue(activity instanceof MainActivity);

        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        QMUIViewPager pager = activity.findViewById(R.id.pager);
        // Tab count and page count must both be five, so each tab index maps to one page.
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Copied into an effectively final local so the lambda below can use it.
            int index = i;
            tabs.selectTab(index);
            Screens.waitUntil("page " + index, 5000, () -> pager.getCurrentItem() == index);
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
            // Each page must show some text, so a page that failed to render fails here with its
            // index.
            assertFalse("page " + index + " shows nothing", Screens.texts(page).isEmpty());
            show("tab-" + tabs.getTab(index).getText(), page, activity.getWindow().getDecorView());
        }
    }
}
