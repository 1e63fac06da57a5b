/*
 * Tests the video preview screen, starting with its companion launch helper, which must put the
 * path under the paramsPath extra. Once its VideoView is prepared, the screen must show the end
 * time, size the seek bar to the duration and follow seeks. On completion the progress must return
 * to 0 and playback start again, looping. An empty path or one naming no file must show an error
 * toast and finish.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.gsonia.ecghyh.snime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tai.mengzhu.circle.activty.PreviewVideoActivity;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {

    @Test
    public void launchPlaysAndLoops() throws Exception {
        String path = Host.video("clip", 2, false);
        // launch only starts an intent; it is caught from the application shadow and used to build
        // the screen, so the real extras reach it.
        PreviewVideoActivity.Companion.launch(RuntimeEnvironment.getApplication(), path);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(path, intent.getStringExtra("paramsPath"));
        PreviewVideoActivity activity = Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.video_view);
        // The end-time and seek bar checks below depend on this prepare step and use the player it
        // returns.
        MediaPlayer player = Host.prepare(video);
        assertEquals("00:00:02", ((TextView) activity.findViewById(R.id.tv_time_end)).getText().toString());
        SeekBar bar = activity.findViewById(R.id.sb_video_progress);
        assertEquals(player.getDuration(), bar.getMax());
        video.seekTo(1500);
        // 50 ms of looper time lets the progress update run before the bar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1500, bar.getProgress());
        // At its end the video stops before the completion call, and a tick sees it stopped.
        video.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Fires the completion callback by hand with the prepared player; the bar must return to 0
        // and the video must be playing again.
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, bar.getProgress());
        assertTrue(video.isPlaying());
        // A seek after the restart still reaches the bar, so progress updates keep running across
        // the loop.
        video.seekTo(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1000, bar.getProgress());
    }

    @Test
    public void emptyOrMissingPathToastsAndFinishes() {
        // An empty path and a path to a nonexistent file must take the same error route.
        for (String path : new String[]{"", "/no/such/video.mp4"}) {
            PreviewVideoActivity activity = Robolectric.buildActivity(PreviewVideoActivity.class,
                    new Intent().putExtra("paramsPath", path)).setup().get();
            assertEquals("视频错误或不存在！", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }
}
