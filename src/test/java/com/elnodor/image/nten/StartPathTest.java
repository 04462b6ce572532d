package com.elnodor.image.nten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.elnodor.image.nten.activity.LauncherActivity;
import com.elnodor.image.nten.activity.StartActivity;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void configServerDown() throws Exception {
        // a port that was free a moment ago: nothing answers there
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("config.server.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsPrivacyDialogAndDeclineCloses() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("隐私政策"));

        dialog.findViewById(R.id.tv_disagree).performClick();
        assertTrue(start.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void acceptOpensLauncherWhichGivesUpOnTheConfigServerAndOpensMain() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertTrue(start.isFinishing());
        Intent launcher = nextStarted();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());

        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, launcher).setup();
        Screens.waitUntil("MainActivity to start", 20000, () -> controller.get().isFinishing());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        QMUIViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void secondStartSkipsTheDialog() {
        Context app = RuntimeEnvironment.getApplication();
        Activity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        nextStarted();
        ShadowDialog.reset();

        Activity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(second.isFinishing());
        assertEquals(LauncherActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
