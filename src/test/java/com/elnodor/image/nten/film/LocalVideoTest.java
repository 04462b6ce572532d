/*
 * Covers PlayerActivity, the local video list: its empty view, adding videos through
 * PickerMediaActivity, playing one, and leaving by a rightward swipe. The picker itself never
 * runs. Its result is fed back with receiveResult, carrying MediaModels that point at copies of a
 * clip generated by ffmpeg in a temporary folder. The activity copies the picked files into the
 * app's video folder and reloads the list, and the test waits for that reload.
 */
package com.elnodor.image.nten.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.image.nten.App;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.Screens;
import com.elnodor.image.nten.activity.PlayerActivity;
import com.elnodor.image.nten.activity.SimplePlayer;
import com.elnodor.image.nten.ad.AdConfig;
import com.elnodor.image.nten.adapter.PlayerAdapter;
import com.elnodor.image.nten.entity.MediaModel;
import com.elnodor.image.nten.view.PickerMediaActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The local videos screen: videos added through the picker, played, the empty view, the swipe back. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void allFilesAccessAndNoVideoAd() {
        AdConfig.adDisable = false;
        // The ad gate is set so the play action runs at once, with no video ad first.
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @Test
    public void withoutVideosTheEmptyViewShows() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        RecyclerView list = player.findViewById(R.id.rv);
        assertEquals(0, ((PlayerAdapter) list.getAdapter()).getData().size());
        // The empty state is a text shown inside the list itself, while the adapter holds no data.
        assertTrue(Screens.texts(list).contains("暂无视频"));
    }

    @Test
    public void pickedVideosAreCopiedListedThreeAtMostAndPlay() throws Exception {
        File source = tmp.newFile("clip.mp4");
        // ffmpeg must be on the PATH. It renders a one-second 160×120 test pattern at 10 frames a
        // second into a real mp4.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=10", "-t", "1", source.getPath()).inheritIO().start();
        // A nonzero exit code fails the test before anything is copied.
        assertEquals(0, ffmpeg.waitFor());
        ArrayList<MediaModel> picked = new ArrayList<>();
        // Four files, one more than the list shows, so the limit of three can be seen.
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4", "d.mp4"}) {
            File file = new File(tmp.getRoot(), name);
            Files.copy(source.toPath(), file.toPath());
            MediaModel model = new MediaModel();
            model.setName(name);
            model.setPath(file.getPath());
            picked.add(model);
        }

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        player.findViewById(R.id.add).performClick();
        // The add click first starts one plain intent, which is popped and dropped. The picker is
        // then read from the for-result queue.
        Screens.next(null);
        ShadowActivity.IntentForResult pick = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(PickerMediaActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra(PickerMediaActivity.RESULT, picked)
                .putExtra(PickerMediaActivity.REQUEST_CODE, 1));

        RecyclerView list = player.findViewById(R.id.rv);
        PlayerAdapter adapter = (PlayerAdapter) list.getAdapter();
        // Only three are listed even though four were picked.
        Screens.waitUntil("the list to reload", 10000, () -> adapter.getData().size() == 3);
        File folder = new File(App.getContext().getMyVideoPath());
        // All four picked files land in the app's video folder.
        assertEquals(4, folder.list().length);
        // The same length as the source shows that the copy is complete.
        assertEquals(source.length(), new File(folder, "d.mp4").length());

        // Holders exist only after layout, so tapping before one is bound would fail.
        Screens.waitUntil("the items", 5000, () -> list.findViewHolderForAdapterPosition(0) != null);
        Screens.item(list, 0);
        Intent play = Screens.next(SimplePlayer.class);
        MediaModel first = adapter.getItem(0);
        assertEquals(first.getName(), play.getStringExtra("title"));
        // The play intent points at the copy in the app's folder, not at the picked source file.
        assertEquals(new File(folder, first.getName()).getPath(), play.getStringExtra("url"));

        // The same 100 px distance is used both ways: leftwards keeps the screen, rightwards
        // finishes it.
        Screens.drag(player.findViewById(R.id.move), 200, 10, 100, 10); // leftwards: stays
        assertFalse(player.isFinishing());
        Screens.drag(player.findViewById(R.id.move), 100, 10, 200, 10);
        assertTrue(player.isFinishing());
    }
}
