/*
 * Checks the film tab (Tab2Frament) and the home tab's grid (TpFragment) as hosted by
 * MainActivity. Before each test the static ad gate is set so that actions run at once, and then
 * MainActivity is built. page finds an attached fragment of the given class and returns its view.
 * Every click is followed by Screens.next, which pops the started intent. Called with null, it
 * takes whatever was started, and its null result shows that nothing was.
 */
package com.elnodor.image.nten.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.image.nten.MainActivity;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.Screens;
import com.elnodor.image.nten.activity.AllTypeActivity;
import com.elnodor.image.nten.activity.ArticleDetailActivity;
import com.elnodor.image.nten.activity.PlayerActivity;
import com.elnodor.image.nten.activity.ShowActivity;
import com.elnodor.image.nten.activity.SimplePlayer;
import com.elnodor.image.nten.activity.VideoActivity;
import com.elnodor.image.nten.ad.AdConfig;
import com.elnodor.image.nten.adapter.MoreAdapter;
import com.elnodor.image.nten.entity.DataModel;
import com.elnodor.image.nten.entity.VideoModel;
import com.elnodor.image.nten.fragment.Tab2Frament;
import com.elnodor.image.nten.fragment.TpFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The film tab and the home tab's film grid, as MainActivity hosts them. */
@RunWith(RobolectricTestRunner.class)
public class FilmTabTest {

    /**
     * Rebuilt before every test.
     */
    private MainActivity main;

    @Before
    public void mainScreen() {
        // the ad gate as on a working day: no video ad, the action runs at once
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        // The gate is set before the activity is built, so the screen sees these values from the
        // start.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View page(Class<? extends Fragment> type) {
        // Only fragments already attached to the activity are searched, so a tab the pager has not
        // created yet fails with the AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void filmTabListsVideosAndGenresAndOpensTheirScreens() {
        View tab = page(Tab2Frament.class);
        RecyclerView videos = tab.findViewById(R.id.rv1);
        RecyclerView genres = tab.findViewById(R.id.tabList);
        assertEquals(8, videos.getAdapter().getItemCount());
        // The first six genre types in type order, so item 4 here is type 4.
        assertEquals(Arrays.asList("喜剧", "爱情", "悬疑", "动作", "科幻", "剧情"), Screens.texts(genres));

        // Popping each intent right after its click keeps a later check from seeing an earlier
        // screen.
        tab.findViewById(R.id.img).performClick();
        Screens.next(PlayerActivity.class);
        tab.findViewById(R.id.more1).performClick();
        Screens.next(AllTypeActivity.class);
        tab.findViewById(R.id.more2).performClick();
        Screens.next(VideoActivity.class);

        Screens.item(genres, 4);
        assertEquals(4, Screens.next(ShowActivity.class).getIntExtra("type", -1));

        Screens.item(videos, 1);
        Intent play = Screens.next(SimplePlayer.class);
        assertEquals("Elephants Dream", play.getStringExtra("title"));
        // The url comes from the VideoModel entry at the same position, 1.
        assertEquals(VideoModel.getVideos().get(1).url, play.getStringExtra("url"));

        View swipe = tab.findViewById(R.id.move_npc);
        // Both drags start at x 100 and go right. 70 px starts nothing and 80 px opens
        // PlayerActivity, so the threshold lies between the two.
        Screens.drag(swipe, 100, 10, 170, 10); // 70 px is too short
        assertNull(Screens.next(null));
        Screens.drag(swipe, 100, 10, 180, 10);
        Screens.next(PlayerActivity.class);
    }

    @Test
    public void homeGridShowsRowsTenToThirtyNineAndOpensTheArticleOrAllPicks() {
        View home = page(TpFragment.class);
        RecyclerView grid = home.findViewById(R.id.rv1);
        MoreAdapter adapter = (MoreAdapter) grid.getAdapter();
        // 30 items: rows 10 to 39 of the database, whose titles run from 影片 11 to 影片 40.
        assertEquals(30, adapter.getItemCount());
        assertEquals("影片 11", adapter.getItem(0).getTitle());
        assertEquals("影片 40", adapter.getItem(29).getTitle());

        Screens.item(grid, 2);
        Intent article = Screens.next(ArticleDetailActivity.class);
        // Position 2 is row 12. Its intent carries type 1 and the row itself as a serializable
        // model, titled 影片 13.
        assertEquals(1, article.getIntExtra("type", 0));
        assertEquals("影片 13", ((DataModel) article.getSerializableExtra("model")).getTitle());

        home.findViewById(R.id.more1).performClick();
        // More opens ShowActivity with type 10, the all-picks list.
        assertEquals(10, Screens.next(ShowActivity.class).getIntExtra("type", -1));
        assertNull(Screens.next(null)); // the article does not open a second time
    }
}
