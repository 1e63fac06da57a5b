/*
 * Tests the audio crop screen and holds the pause and release check shared with the speed and
 * format tests. The crop is set by dragging the crop view's two handles. The labels show the
 * total, the selected span and the play position, and saving writes into the music folder. Play
 * ticks run on the main looper, so tick advances fake time, sleeps briefly in real time and idles
 * again to let callbacks from other threads arrive. Other tests cover a too-short span, picking
 * another file and an unreadable input. They also check that a destroyed screen leaves no queued
 * tick and a released player.
 */
package tai.mengzhu.circle.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import com.gsonia.ecghyh.snime.R;

import lib.media.picker.model.MediaItem;
import tai.mengzhu.circle.App;
import tai.mengzhu.circle.Host;
import tai.mengzhu.circle.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    private static CropActivity open(String path) {
        Intent intent = new Intent().putExtra("Model", new MediaItem(path));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Lets the loaded file fill in the labels before tests read them.
        Host.idle();
        return activity;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cropsTwoToSevenSecondsAndSaves() throws Exception {
        String in = Host.audio("crop10", 10);
        CropActivity activity = open(in);
        assertEquals("全部：00:00:10", text(activity, ViewIds.tv_all));
        View crop = activity.findViewById(ViewIds.crop_view);
        // The first drag moves the start handle from 0 to 2 s, the second moves the end handle
        // from 10 s to 7 s, so 2 to 7 s is selected, shown as 5 s.
        Host.drag(crop, 0, 10000, 0, 2000);
        Host.drag(crop, 0, 10000, 10000, 7000);
        assertEquals("已选：00:00:05", text(activity, ViewIds.tv_crop));
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(ViewIds.tv_save).performClick();
        File out = Host.saved(activity, App.getContext().getMusicDir());
        // 5 s within 0.3 s shows the selected span was written, not the whole 10 s file.
        assertEquals(5.0, Host.seconds(out.getPath()), 0.3);
        assertEquals(out.getPath(), Host.lastWork(activity));
    }

    @Test
    public void spanUnderOneSecondOnlyTips() throws Exception {
        CropActivity activity = open(Host.audio("crop3", 3));
        View crop = activity.findViewById(ViewIds.crop_view);
        // Moving the start to 2.5 s of a 3 s file leaves 0.5 s; saving then only shows the tip,
        // writes nothing and keeps the screen open.
        Host.drag(crop, 0, 3000, 0, 2500);
        activity.findViewById(ViewIds.tv_save).performClick();
        Host.idle();
        assertEquals("裁剪时长最短1秒钟", Host.dialogText());
        assertEquals(0, new File(App.getContext().getMusicDir()).list().length);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playTicksFollowTheRangeUntilTheActivityIsGone() throws Exception {
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class,
                new Intent().putExtra("Model", new MediaItem(Host.audio("crop10", 10)))).setup();
        CropActivity activity = controller.get();
        Host.idle();
        Host.drag(activity.findViewById(ViewIds.crop_view), 0, 10000, 0, 2000);
        Host.drag(activity.findViewById(ViewIds.crop_view), 0, 10000, 10000, 7000);
        ImageView play = activity.findViewById(ViewIds.btn_play);
        SeekBar bar = activity.findViewById(ViewIds.sb_music);
        // Playback runs only over the 2 to 7 s span.
        play.performClick();
        assertEquals(R.mipmap.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // After 1 s of play the label reads 3 s, span start plus elapsed time, while the bar
        // counts from the span start and reads 1000.
        tick(1000);
        assertEquals("播放：00:00:03", text(activity, ViewIds.tv_play));
        assertEquals(1000, bar.getProgress());
        // Five more seconds pass the 7 s end: playback stops, the icon returns to play, and the
        // label and bar go back to the span start, 2 s and 0.
        tick(5000);
        assertEquals(R.mipmap.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("播放：00:00:02", text(activity, ViewIds.tv_play));
        assertEquals(0, bar.getProgress());
        // The same controller goes on into the shared check with the 2 to 7 s span still set.
        pauseKeepsThePlaceAndLeavingFreesThePlayer(controller, ViewIds.btn_play, "mediaPlayer");
    }

    /**
     * For the crop, speed and format screens: a pause, by the play button or by the screen going to
     * the background, keeps the place the ticks showed; once the screen is gone the ticks stop and
     * its player is released.
     */
    public static void pauseKeepsThePlaceAndLeavingFreesThePlayer(ActivityController<? extends Activity> controller,
            int playId, String playerField) throws InterruptedException {
        // playId and playerField name the screen's own play button and player field, which differ
        // between screens.
        Host.idle();
        Activity activity = controller.get();
        View play = activity.findViewById(playId);
        SeekBar bar = activity.findViewById(ViewIds.sb_music);
        // Play, run 1 s, pause: the shown time and the bar must then hold still for another 500
        // ms.
        play.performClick();
        tick(1000);
        play.performClick();
        String shown = text(activity, ViewIds.tv_play);
        int progress = bar.getProgress();
        tick(500);
        assertEquals(shown, text(activity, ViewIds.tv_play));
        assertEquals(progress, bar.getProgress());
        play.performClick();
        tick(1000);
        shown = text(activity, ViewIds.tv_play);
        // A background pause must stop playback too. After resume and 500 ms, pressing play with
        // no time passing must still show the place captured before the pause.
        controller.pause();
        tick(500);
        controller.resume();
        tick(500);
        play.performClick();
        tick(0);
        assertEquals(shown, text(activity, ViewIds.tv_play));

        // Read by reflection before teardown, while the screen still exists.
        MediaPlayer player = ReflectionHelpers.getField(activity, playerField);
        // After destroy no what-0 tick may stay queued and the player must be in the END state,
        // which only release reaches.
        controller.pause().stop().destroy();
        tick(0);
        Thread.sleep(200);
        assertFalse(ReflectionHelpers.<Handler>getField(activity, "progressHandler").hasMessages(0));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** Lets the player run ms of (fake) time, then lets the 50 ms timer tick on the main looper. */
    private static void tick(long ms) throws InterruptedException {
        // Runs the main-looper tasks due within ms of fake time; the real sleep gives other
        // threads time to post, and Host.idle runs what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(200);
        Host.idle();
    }

    @Test
    public void pickingAnotherFileStartsOverWithIt() throws Exception {
        CropActivity activity = open(Host.audio("crop10", 10));
        Host.drag(activity.findViewById(ViewIds.crop_view), 0, 10000, 0, 2000);
        // The new pick must reset the title, the total and the selection to the whole 4 s file,
        // dropping the 2 s start set before.
        activity.findViewById(ViewIds.layout_pick).performClick();
        Host.pick(activity, Host.audio("crop4", 4));
        assertEquals("crop4", text(activity, ViewIds.tv_title));
        assertEquals("全部：00:00:04", text(activity, ViewIds.tv_all));
        assertEquals("已选：00:00:04", text(activity, ViewIds.tv_crop));
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(ViewIds.tv_save).performClick();
        assertEquals(4.0, Host.seconds(Host.saved(activity, App.getContext().getMusicDir()).getPath()), 0.3);
    }

    @Test
    public void unreadableInputShowsTheErrorTip() throws Exception {
        String in = Host.audio("crop-broken", 3);
        CropActivity activity = open(in);
        // The file is overwritten after the screen has loaded it, so only the save step meets the
        // bad data.
        Files.write(new File(in).toPath(), "not audio".getBytes());
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(ViewIds.tv_save).performClick();
        // The error tip comes after background processing, so the test waits for it instead of
        // reading at once.
        Host.idleUntil(() -> Host.dialogText().equals("音频有误或已被处理过！"));
        assertFalse(activity.isFinishing());
    }
}
