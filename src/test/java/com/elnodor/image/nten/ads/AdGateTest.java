/*
 * Robolectric tests that watch, from the outside, how the ad fields in AdConfig and AdActivity
 * gate navigation and page ads. The test subscribes to the default EventBus and counts
 * ADCloseEvent and ADDialogCloseEvent posts. It counts banner attempts from log lines under
 * AdConfig.AD_LOG_TAG. Each test starts with a fresh default bus, a cleared log and default ad
 * settings. Screens opened through open are destroyed afterwards and the settings reset again, so
 * static state does not reach later tests.
 */
package com.elnodor.image.nten.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elnodor.image.nten.MainActivity;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.Screens;
import com.elnodor.image.nten.activity.AllTypeActivity;
import com.elnodor.image.nten.activity.FeedbackActivity;
import com.elnodor.image.nten.activity.PlayerActivity;
import com.elnodor.image.nten.ad.ADCloseEvent;
import com.elnodor.image.nten.ad.ADDialogCloseEvent;
import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.ad.AdConfig;
import com.elnodor.image.nten.fragment.Tab2Frament;
import com.elnodor.image.nten.fragment.Tab4Frament;
import com.elnodor.image.nten.view.PickerMediaActivity;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The ad gate: every gated action waits for the video ad's close; second-page ads. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    /**
     * Every controller open created, kept so closeScreens can destroy each screen.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Totals across the whole test; checks read them as differences or cumulative sums.
     */
    private int videoCloses;
    private int dialogCloses;

    @Before
    public void freshBus() throws Exception {
        // screens left open by other tests in this JVM would still get the ad events on the old bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EventBus.getDefault().register(this);
        ShadowLog.clear();
        Screens.defaultAdSettings();
    }

    @After
    public void closeScreens() {
        // Screens left alive would keep listening on the bus and could react to a later test's
        // events.
        for (ActivityController<?> controller : opened) controller.destroy();
        Screens.defaultAdSettings();
    }

    @Subscribe
    public void videoClosed(ADCloseEvent event) {
        videoCloses++;
    }

    @Subscribe
    public void dialogClosed(ADDialogCloseEvent event) {
        dialogCloses++;
    }

    /**
     * setup runs the activity through create, start and resume; the idle then runs what it posted.
     */
    private <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(FragmentActivity activity, Class<? extends Fragment> page, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Taps the id in every attached fragment of that class; with none attached nothing is
            // tapped and no error is raised. requireView throws for a fragment without a view.
            if (page.isInstance(fragment)) fragment.requireView().findViewById(id).performClick();
        }
        idle();
    }

    @Test
    public void gatedActionsRunAtOnceWhenAdsAreOffOrNoVideoIsDue() {
        // The same path runs twice, first with ads disabled, then enabled with VACATION_OFF_WORK;
        // screens from the first pass stay open until the @After method.
        for (boolean adsOff : new boolean[]{true, false}) {
            AdConfig.adDisable = adsOff;
            AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
            MainActivity main = open(MainActivity.class);
            // Drains whatever opening MainActivity started, so the next check sees only the tap's
            // result.
            Screens.next(null);
            tap(main, Tab2Frament.class, R.id.more1);
            Screens.next(AllTypeActivity.class);

            PlayerActivity player = open(PlayerActivity.class);
            // Here the gated action finishes PlayerActivity, checked just below.
            player.findViewById(R.id.img).performClick();
            idle();
            assertTrue(player.isFinishing());
        }
        // Summed over both passes, so neither pass may post a video close.
        assertEquals("no video ad was asked for", 0, videoCloses);
    }

    @Test
    public void holidayVideoAdFailsThroughTheSdkAndOnlyTheAskingScreenActsOnce() {
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        MainActivity main = open(MainActivity.class);
        ((QMUIViewPager) main.findViewById(R.id.pager)).setOffscreenPageLimit(4);
        idle();
        Screens.next(null);

        tap(main, Tab4Frament.class, R.id.qib1);
        // One tap gives exactly one close event and then the picker starts.
        assertEquals(1, videoCloses);
        Screens.next(PickerMediaActivity.class);

        // Tab4 keeps its pending button, but this close was asked for by Tab2
        tap(main, Tab2Frament.class, R.id.more1);
        // The second close starts only AllTypeActivity; the empty queue after it shows Tab4 did
        // not act on it too.
        assertEquals(2, videoCloses);
        Screens.next(AllTypeActivity.class);
        assertNull(Screens.next(null));

        tap(main, Tab4Frament.class, R.id.qib1);
        Screens.next(PickerMediaActivity.class);
        // A close posted by hand, with no screen waiting, starts nothing.
        EventBus.getDefault().post(new ADCloseEvent());
        assertNull("a later close finds no screen waiting", Screens.next(null));
    }

    private int bannerRequests() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdConfig.AD_LOG_TAG)) {
            // Each log line starting with "express ad error" is counted as one banner request.
            if (item.msg.startsWith("express ad error")) count++;
        }
        return count;
    }

    /** Opens a second page; returns {dialog ads, banner ads} it asked for. */
    private int[] secondPageAds(int vacation) {
        AdConfig.vacation = vacation;
        // Counts are taken before the open and subtracted after, giving what that page alone asked
        // for.
        int dialogs = dialogCloses;
        int banners = bannerRequests();
        open(FeedbackActivity.class);
        return new int[]{dialogCloses - dialogs, bannerRequests() - banners};
    }

    @Test
    public void secondPageAdsWaitForAdDelay() {
        // The first page asks for one dialog and two banners; a second page at once asks for none.
        // Moving lastShowDialog back by AdDelay makes the delay count as passed, so a third page
        // asks again.
        assertArrayEquals(new int[]{1, 2}, secondPageAds(AdConfig.VACATION_OFF_WORK));
        assertArrayEquals(new int[]{0, 0}, secondPageAds(AdConfig.VACATION_OFF_WORK));
        AdActivity.lastShowDialog -= AdActivity.AdDelay;
        assertArrayEquals(new int[]{1, 2}, secondPageAds(AdConfig.VACATION_OFF_WORK));
    }

    @Test
    public void huaweiBuildDropsDialogOrBannerAdsByVacation() {
        // Each row is {vacation, dialogs, banners}; the channel check comes first because the
        // table holds only for that channel.
        assertTrue("this build's channel", AdConfig.isHuawei());
        int[][] expected = {
                {AdConfig.VACATION_WORKING, 0, 1},
                {AdConfig.VACATION_OFF_WORK_NOPOPAD, 0, 2},
                {AdConfig.VACATION_OFF_WORK_NOBANNERAD, 1, 0},
        };
        for (int[] row : expected) {
            // Zeroing the last show time lets every row start with the delay already passed.
            AdActivity.lastShowDialog = 0;
            assertArrayEquals("vacation " + row[0], new int[]{row[1], row[2]}, secondPageAds(row[0]));
        }
    }
}
