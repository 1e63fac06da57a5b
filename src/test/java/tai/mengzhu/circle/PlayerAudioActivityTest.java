/*
 * Drives the audio player screen with extras built by hand. The first test starts a generated
 * five-second file and checks the loading dialog, the seek bar length, the time labels and the
 * play or pause icon. It then pauses and downloads a byte-for-byte copy into the app's music
 * folder. The second test leaves out the type extra and finds no download button. It also checks
 * that back finishes the screen and that after teardown no progress messages stay queued.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gsonia.ecghyh.snime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import tai.mengzhu.circle.activty.PlayerAudioActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayerAudioActivityTest {

    /**
     * Reads which drawable resource the play button's image was last created from, so a test can
     * tell the play icon from the pause icon.
     */
    private static int icon(PlayerAudioActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_player_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsAndDownloads() throws Exception {
        String path = Host.audio("song", 5);
        // A type of 1 is what makes the download button appear; the other test omits it and finds
        // no such view.
        Intent intent = new Intent().putExtra("title", "Rain").putExtra("img", "").putExtra("path", path).putExtra("type", 1);
        PlayerAudioActivity activity = Robolectric.buildActivity(PlayerAudioActivity.class, intent).setup().get();
        // Read before Host.idle is called, so this is the dialog showing straight after setup.
        assertEquals("加载中", Host.dialogText());
        Host.idle();
        // The seek bar maximum is the measured length in milliseconds, rounded: a file of exactly
        // 5.0 s gives 5000, and the total label shows it as 00:00:05.
        int duration = (int) Math.round(Host.seconds(path) * 1000);
        assertEquals(duration, ((SeekBar) activity.findViewById(R.id.sb_idiom)).getMax());
        assertEquals("00:00:05", ((TextView) activity.findViewById(R.id.tv_time2)).getText().toString());
        assertEquals(R.mipmap.ic_music_pause, icon(activity));
        // Moves the fake main-looper clock 2.1 s and then waits for the elapsed label to reach two
        // seconds; the extra 100 ms leaves room for a tick after the two-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Host.idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_time1)).getText().toString().equals("00:00:02"));
        // A click while playing pauses, so the icon goes back to play.
        activity.findViewById(R.id.iv_player_play).performClick();
        assertEquals(R.mipmap.ic_music_play, icon(activity));

        // Granted before the download click; the copy is named from the title extra plus .mp3,
        // here Rain.mp3.
        Host.grant("android.permission.MANAGE_EXTERNAL_STORAGE");
        activity.findViewById(R.id.topbar_right_btn).performClick();
        assertEquals("下载成功~", ShadowToast.getTextOfLatestToast());
        File copy = new File(App.getContext().getMusicDir(), "Rain.mp3");
        // The toast can come before the copy is complete, so the test waits until both lengths
        // match before comparing bytes.
        Host.idleUntil(() -> copy.length() == new File(path).length());
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(copy.toPath()));
    }

    /** Also: once the screen is gone, its progress ticks stop. */
    @Test
    public void noDownloadWithoutTypeOneAndBackFinishes() throws Exception {
        Intent intent = new Intent().putExtra("title", "Rain").putExtra("path", Host.audio("song", 1));
        ActivityController<PlayerAudioActivity> controller = Robolectric.buildActivity(PlayerAudioActivity.class, intent).setup();
        PlayerAudioActivity activity = controller.get();
        assertNull(activity.findViewById(R.id.topbar_right_btn));
        activity.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(activity.isFinishing());
        // Full teardown after finish lets onDestroy run; the idle and the short real sleep give
        // any late tick time to post, and the handler must still hold no what-0 message.
        controller.pause().stop().destroy();
        Host.idle();
        Thread.sleep(200);
        assertFalse(ReflectionHelpers.<Handler>getField(activity, "progressHandler").hasMessages(0));
    }
}
