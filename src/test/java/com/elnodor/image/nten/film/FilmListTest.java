/*
 * Checks the film screens against the bundled database that SQLdm reads: ShowActivity for each
 * genre type and for the all-picks type 10, the article screen, the all-genres screen, the
 * all-videos screen and SimplePlayer. open builds an activity to resumed with a given intent.
 * titles reduces rows to their titles, so lists compare by both content and order. Taps go through
 * Screens.item, and the started intent is popped with Screens.next and passed to open to build the
 * next screen.
 */
package com.elnodor.image.nten.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.Screens;
import com.elnodor.image.nten.activity.AllTypeActivity;
import com.elnodor.image.nten.activity.ArticleDetailActivity;
import com.elnodor.image.nten.activity.ShowActivity;
import com.elnodor.image.nten.activity.SimplePlayer;
import com.elnodor.image.nten.activity.VideoActivity;
import com.elnodor.image.nten.adapter.MoreAdapter;
import com.elnodor.image.nten.entity.DataModel;
import com.elnodor.image.nten.entity.TabModel;
import com.elnodor.image.nten.entity.VideoModel;
import com.elnodor.image.nten.util.SQLdm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.stream.Collectors;

/** Genre lists, the article screen, all genres, all videos and the player. */
@RunWith(RobolectricTestRunner.class)
public class FilmListTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null intent makes Robolectric start the activity with a default intent for its class.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> titles(List<DataModel> rows) {
        return rows.stream().map(DataModel::getTitle).collect(Collectors.toList());
    }

    @Test
    public void eachGenreListsTheFilmsWhoseTypeHoldsItsKeyword() {
        List<DataModel> all = SQLdm.queryDrama();
        // Types 0 to 9 are the genres, and TabModel.getData() gives the title of each type at the
        // same index.
        for (int type = 0; type < 10; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class);
            if (type > 0) intent.putExtra("type", type); // without the extra: 喜剧
            ShowActivity show = open(ShowActivity.class, intent);
            String title = TabModel.getData().get(type).title;
            assertEquals(title, Screens.title(show.findViewById(R.id.topbar)));
            // 科幻 looks up only 幻, so 奇幻 films come too
            String keyword = type == 4 ? "幻" : title;
            // The expected rows keep the database's order, so the screen must show every matching
            // film in that order, not merely the same set.
            List<String> expected = titles(all.stream().filter(d -> d.getType().contains(keyword)).collect(Collectors.toList()));
            List<DataModel> shown = ((MoreAdapter) ((RecyclerView) show.findViewById(R.id.list)).getAdapter()).getData();
            // Guards against a keyword that matches nothing, where two empty lists would pass the
            // equality.
            assertFalse(title, expected.isEmpty());
            assertEquals(title, expected, titles(shown));
            if (type == 4) assertTrue(shown.stream().anyMatch(d -> d.getType().contains("奇幻")));
        }
    }

    @Test
    public void allPicksOpenTheArticleCleanedInTheWebView() {
        // Type 10 is the all-picks list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class).putExtra("type", 10);
        ShowActivity show = open(ShowActivity.class, intent);
        RecyclerView list = show.findViewById(R.id.list);
        List<DataModel> shown = ((MoreAdapter) list.getAdapter()).getData();
        // Rows 10 up to but not including 70 of the database: 60 films.
        assertEquals(titles(SQLdm.queryDrama().subList(10, 70)), titles(shown));
        assertEquals("全部精选", Screens.title(show.findViewById(R.id.topbar)));

        // Position 1 in that list is row 11, whose title is 影片 12, since titles number rows from
        // 1.
        Screens.item(list, 1);
        ArticleDetailActivity article = open(ArticleDetailActivity.class, Screens.next(ArticleDetailActivity.class));
        assertEquals("影片 12", Screens.title(article.findViewById(R.id.topbar)));
        ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.webView));
        Screens.waitUntil("the article", 10000, () -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        // The article HTML is rewritten before it is loaded: images get width 100% and height
        // auto, and style attributes and links are removed.
        assertTrue(html, html.contains("影片 12") && html.contains("width=\"100%\"") && html.contains("height=\"auto\""));
        assertFalse(html, html.contains("style=") || html.contains("href"));
    }

    @Test
    public void allGenresAndAllVideosOpenTheirScreensAndAVideoPlays() {
        AllTypeActivity types = open(AllTypeActivity.class, null);
        RecyclerView genres = types.findViewById(R.id.list);
        // 11 entries: the ten genres plus all picks.
        assertEquals(11, genres.getAdapter().getItemCount());
        Screens.item(genres, 7);
        // Position 7 opens ShowActivity with type 7, so the list position is the type.
        assertEquals(7, Screens.next(ShowActivity.class).getIntExtra("type", -1));

        VideoActivity videos = open(VideoActivity.class, null);
        RecyclerView list = videos.findViewById(R.id.list1);
        // Every video from VideoModel is listed.
        assertEquals(VideoModel.getVideos().size(), list.getAdapter().getItemCount());
        Screens.item(list, 2);
        SimplePlayer player = open(SimplePlayer.class, Screens.next(SimplePlayer.class));
        assertEquals(VideoModel.getVideos().get(2).title, Screens.title(player.findViewById(R.id.topBar)));
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(VideoModel.getVideos().get(2).url, video.getVideoPath());
        // The player starts the video as soon as it is created, without a tap.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
