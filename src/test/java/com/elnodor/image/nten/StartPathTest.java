/*
 * Robolectric tests of StartActivity's first-run privacy dialog: declining finishes the screen
 * with nothing started, and accepting finishes it and starts LauncherActivity. A second start
 * within the same test shows no dialog and goes straight to the launcher.
 */
package com.elnodor.image.nten;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.elnodor.image.nten.activity.LauncherActivity;
import com.elnodor.image.nten.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void firstRunShowsPrivacyDialogAndDeclineCloses() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // getLatestDialog gives the last dialog shown in this test, or null when none was.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("隐私政策"));

        dialog.findViewById(R.id.tv_disagree).performClick();
        assertTrue(start.isFinishing());
        // Passing null checks nothing about the class; the null result proves no activity start
        // was queued.
        assertNull(Screens.next(null));
    }

    @Test
    public void acceptOpensTheLauncherAndTheSecondStartSkipsTheDialog() {
        Activity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertTrue(first.isFinishing());
        Screens.next(LauncherActivity.class);
        // Clearing the shadow's latest dialog is what lets the null check below prove that the
        // second start showed none.
        ShadowDialog.reset();

        Activity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // The second start finishes by itself, with no tap.
        assertTrue(second.isFinishing());
        Screens.next(LauncherActivity.class);
    }
}
