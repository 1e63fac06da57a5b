/*
 * Robolectric tests for VariableSpeedActivity on a 4 s video. Moving the speed bar's thumb from 1x
 * to 2x and saving must write a video half as long, and saving at the unchanged speed must write
 * nothing.
 */
package tai.mengzhu.circle.activty.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gsonia.ecghyh.snime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.Host;

@RunWith(RobolectricTestRunner.class)
public class VariableSpeedActivityTest {

    private static Activity start() throws Exception {
        // The activity is built directly from an intent holding the videoPath extra, not through a
        // launcher.
        Intent intent = new Intent().putExtra("videoPath", Host.video("speed", 4, true));
        Activity activity = Robolectric.buildActivity(VariableSpeedActivity.class, intent).setup().get();
        Host.prepare(activity.findViewById(R.id.video_view));
        return activity;
    }

    @Test
    public void doubleSpeedHalvesTheVideo() throws Exception {
        Activity activity = start();
        assertEquals("00:00/00:04", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        // The bar runs 1..5; the thumb starts at 3 (1x) and goes to 4 (2x).
        Host.drag(activity.findViewById(R.id.range_seek_bar), 10, 4, 2, 3);
        // Host.drag offsets count from the bar's minimum over a span of 4 (5 - 1), so offsets 2
        // and 3 are the values 3 and 4.
        activity.findViewById(R.id.topbar_right_btn).performClick();
        File out = Host.saved(activity, App.getContext().getVideoDir());
        assertTrue(out.getName().matches("video_.*\\.mp4"));
        // 4 s at 2x plays in 4 / 2 = 2 s, checked within 0.3 s.
        assertEquals(2, Host.seconds(out.getPath()), 0.3);
    }

    @Test
    public void unchangedSpeedIsNotSaved() throws Exception {
        Activity activity = start();
        activity.findViewById(R.id.topbar_right_btn).performClick();
        // This waits for any background save before the toast and the folder are checked, as the
        // blank-text sticker test does.
        Thread.sleep(500);
        Host.idle();
        assertEquals("没有变速，无需保存！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, new File(App.getContext().getVideoDir()).listFiles().length);
    }
}
