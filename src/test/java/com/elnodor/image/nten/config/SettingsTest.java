/*
 * Exercises the settings tab inside MainActivity and the feedback screen. The settings page is
 * reached by selecting tab 4 and taking the view of the fragment at that position. click performs
 * a click and then drains the main looper, so posted work such as toasts and activity starts has
 * run before the assertions. Before each test, ButterKnife's static debounce flag is forced on by
 * reflection, because its listener ignores clicks while the flag is off.
 */
package com.elnodor.image.nten.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;

import com.elnodor.image.nten.MainActivity;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.Screens;
import com.elnodor.image.nten.activity.FeedbackActivity;
import com.elnodor.image.nten.activity.PrivacyActivity;
import com.elnodor.image.nten.ad.TTAdManagerHolder;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import butterknife.internal.DebouncingOnClickListener;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The settings tab's entries and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void clicksNotDebounced() throws Exception {
        // the click debouncer re-enables itself through a main-looper post that a test's end drops
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static, hence setAccessible and the null target in setBoolean.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static void click(View view) {
        view.performClick();
        // Without idling, the toast or started intent from the click may not exist yet when the
        // test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsEntriesOpenTheirScreensAndToggleTheAdsSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        tabs.selectTab(4);
        // The wait covers the pager's switch to page 4 after the tab is selected.
        Screens.waitUntil("the settings page", 5000, () -> pager.getCurrentItem() == 4);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();

        click(page.findViewById(R.id.feedback));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Each row pairs a view id with the type extra that the started PrivacyActivity intent
        // must carry.
        int[][] rules = {{R.id.policy, PrivacyActivity.ShowUserAgreement}, {R.id.layoutPrivacy, PrivacyActivity.ShowPolicy}};
        for (int[] rule : rules) {
            click(page.findViewById(rule[0]));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(rule[1], opened.getIntExtra("type", -1));
        }

        View notice = page.findViewById(R.id.qib_user_notice);
        assertEquals(View.GONE, notice.getVisibility()); // this build's channel is not vivo
        // performClick ignores visibility, so the hidden row can still be clicked. Starting from
        // on, the first click turns personalised recommendations off and the second turns them
        // back on.
        click(notice);
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(TTAdManagerHolder.getNoticeState());
        click(notice);
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(TTAdManagerHolder.getNoticeState());
    }

    @Test
    public void feedbackNeedsTextThenConfirmsAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.etContent);
        View submit = feedback.findViewById(R.id.btnSubmit);
        // Whitespace alone counts as no content.
        content.setText("   ");
        click(submit);
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        // A rejected submit leaves the form open.
        assertFalse(feedback.isFinishing());

        content.setText("投屏没有声音");
        click(submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
