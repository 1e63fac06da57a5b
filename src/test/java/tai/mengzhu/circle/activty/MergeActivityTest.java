/*
 * Tests the audio merge screen, where each picked file becomes a row with its own crop view,
 * volume bar, play button and player. The players are held in the mergeList field. Helpers open
 * the screen with picks, find a row, read a row's player by reflection and check that a player
 * reached the END state. The tests cover merging two cropped rows into one saved file and hiding
 * save below two rows. They also cover deleting the right row, releasing every player, letting one
 * row play at a time and blocking any row shorter than a second.
 */
package tai.mengzhu.circle.activty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gsonia.ecghyh.snime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.Host;
import tai.mengzhu.circle.ViewIds;
import tai.mengzhu.circle.entity.MergeModel;

@RunWith(RobolectricTestRunner.class)
public class MergeActivityTest {

    /** Opens the screen and picks these files through its add button. */
    private static MergeActivity openWith(String... paths) {
        // No extras: the screen starts empty and gets its files only through picks.
        MergeActivity activity = Robolectric.buildActivity(MergeActivity.class).setup().get();
        activity.findViewById(ViewIds.ll_add_music).performClick();
        Host.pick(activity, paths);
        return activity;
    }

    private static View row(MergeActivity a, int i) {
        // Rows are the direct children of the list layout, in pick order.
        return ((ViewGroup) a.findViewById(ViewIds.ll_music_list)).getChildAt(i);
    }

    private static MediaPlayer player(MergeActivity a, int i) {
        // The list order matches the rows, so index i gives the player of row i.
        return ReflectionHelpers.<List<MergeModel>>getField(a, "mergeList").get(i).getMediaPlayer();
    }

    private static void assertReleased(MediaPlayer player) {
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(ViewIds.mPlayIb)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mergesTwoTrimmedTracks() throws Exception {
        MergeActivity activity = openWith(Host.audio("merge6", 6), Host.audio("merge4", 4));
        // Row 0 is 6 s with its start moved to 1 s and end to 4 s, keeping 3 s. Row 1 is 4 s with
        // its end moved to 2 s, keeping 2 s. The merge should last 3 + 2 = 5 s.
        Host.drag(row(activity, 0).findViewById(ViewIds.mCropView), 0, 6000, 0, 1000);
        Host.drag(row(activity, 0).findViewById(ViewIds.mCropView), 0, 6000, 6000, 4000);
        Host.drag(row(activity, 1).findViewById(ViewIds.mCropView), 0, 4000, 4000, 2000);
        assertEquals("00:00:04", ((TextView) row(activity, 0).findViewById(ViewIds.tv_time2)).getText().toString());
        ((SeekBar) row(activity, 1).findViewById(ViewIds.sb_volume)).setProgress(50);
        assertEquals("50%", ((TextView) row(activity, 1).findViewById(ViewIds.tv_volume_p1)).getText().toString());
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(ViewIds.qib_save).performClick();
        File out = Host.saved(activity, App.getContext().getMusicDir());
        assertEquals(5.0, Host.seconds(out.getPath()), 0.3);
        // The temp folder must be empty after the merge.
        assertEquals(0, new File(App.getContext().getTempDir()).list().length);
        assertEquals(out.getPath(), Host.lastWork(activity));
    }

    /** Also: the players of a pick, of a deleted row and of a closed screen are released. */
    @Test
    public void saveShowsFromTwoRowsAndDeleteRemovesTheRightRow() throws Exception {
        ActivityController<MergeActivity> controller = Robolectric.buildActivity(MergeActivity.class).setup();
        MergeActivity activity = controller.get();
        activity.findViewById(ViewIds.ll_add_music).performClick();
        Host.pick(activity, Host.audio("merge6", 6));
        View save = activity.findViewById(ViewIds.qib_save);
        // With a single row the save button stays hidden.
        assertEquals(View.GONE, save.getVisibility());
        MediaPlayer first = player(activity, 0);
        activity.findViewById(ViewIds.ll_add_music).performClick();
        // A second pick replaces the list rather than adding to it: the earlier row's player is
        // released and exactly these two rows appear.
        Host.pick(activity, Host.audio("merge6", 6), Host.audio("merge4", 4));
        assertReleased(first);
        assertEquals(View.VISIBLE, save.getVisibility());
        MediaPlayer deleted = player(activity, 0);
        // Deleting row 0 must remove merge6 and keep merge4. That leaves one row, which hides save
        // again.
        row(activity, 0).findViewById(ViewIds.qib_delete).performClick();
        assertReleased(deleted);
        ViewGroup list = activity.findViewById(ViewIds.ll_music_list);
        assertEquals(1, list.getChildCount());
        assertEquals("merge4", ((TextView) row(activity, 0).findViewById(ViewIds.tv_title1)).getText().toString());
        assertEquals(View.GONE, save.getVisibility());
        MediaPlayer kept = player(activity, 0);
        // Destroying the screen releases the player of the remaining row as well.
        controller.pause().stop().destroy();
        assertReleased(kept);
    }

    @Test
    public void playingOneRowPausesTheOther() throws Exception {
        MergeActivity activity = openWith(Host.audio("merge6", 6), Host.audio("merge4", 4));
        // Rows use their own play and pause icons. Starting row 1 must flip row 0 back to play, so
        // only one row plays at a time.
        row(activity, 0).findViewById(ViewIds.mPlayIb).performClick();
        assertEquals(R.mipmap.ic_pause1, icon(row(activity, 0)));
        row(activity, 1).findViewById(ViewIds.mPlayIb).performClick();
        assertEquals(R.mipmap.ic_play1, icon(row(activity, 0)));
        assertEquals(R.mipmap.ic_pause1, icon(row(activity, 1)));
    }

    @Test
    public void trackUnderOneSecondBlocksTheSave() throws Exception {
        MergeActivity activity = openWith(Host.audio("merge6", 6), Host.audio("merge4", 4));
        // Moving row 1's start to 3.5 s of 4 s leaves 0.5 s. One short row blocks the whole save,
        // and nothing is written.
        Host.drag(row(activity, 1).findViewById(ViewIds.mCropView), 0, 4000, 0, 3500);
        activity.findViewById(ViewIds.qib_save).performClick();
        Host.idle();
        assertEquals("裁剪时长最短1秒钟", Host.dialogText());
        assertEquals(0, new File(App.getContext().getMusicDir()).list().length);
    }
}
