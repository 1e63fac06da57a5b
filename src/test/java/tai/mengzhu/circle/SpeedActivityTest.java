/*
 * Tests the speed and tone screen and holds helpers that the format screen's tests reuse. start
 * opens a screen with a MediaItem under the Model extra, click presses a view several times, and
 * save grants storage, presses a save button, waits for the finish and returns the new file.
 * Changes are checked through output length. Four speed steps from 1.0 reach 2.0 and halve a 6 s
 * file. A tone change keeps the length, and tone plus speed leaves one output file and an empty
 * temp folder. The rules test covers the button limits and the two tips that block a save.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lib.media.picker.model.MediaItem;
import tai.mengzhu.circle.activty.CropActivityTest;
import tai.mengzhu.circle.activty.SpeedActivity;

@RunWith(RobolectricTestRunner.class)
public class SpeedActivityTest {

    static <T extends Activity> T start(Class<T> cls, String path) {
        T activity = Robolectric.buildActivity(cls, new Intent().putExtra("Model", new MediaItem(path))).setup().get();
        // Lets the screen's startup work finish before any click or label read.
        Host.idle();
        return activity;
    }

    static void click(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    /** Saves with the given button, waits for the finish and the toast, returns the file of the row just saved. */
    static File save(Activity activity, int id) throws Exception {
        // Granted before the click, since saving writes into the music folder.
        Host.grant("android.permission.WRITE_EXTERNAL_STORAGE");
        click(activity, id, 1);
        // Saving ends with the screen finishing, so the toast and the recorded last work are read
        // only after that.
        Host.idleUntil(activity::isFinishing);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        File file = new File(Host.lastWork(activity));
        assertTrue(file.isFile());
        // The file must sit directly in the music folder, not in a subfolder.
        assertEquals(App.getContext().getMusicDir(), file.getParent());
        return file;
    }

    @Test
    public void pickedFileAtDoubleSpeedLastsHalf() throws Exception {
        SpeedActivity activity = start(SpeedActivity.class, Host.audio("short", 2));
        // The screen opens on a 2 s file and the pick replaces it with a 6 s one, so the saved
        // length proves the picked file was used.
        click(activity, ViewIds.ll_select, 1);
        Host.pick(activity, Host.audio("six", 6));
        // Four raises take the speed from 1.0 to its top of 2.0, so 6 s becomes about 3 s.
        click(activity, ViewIds.qib_add_speed, 4);
        assertEquals(3, Host.seconds(save(activity, ViewIds.qtv_save).getPath()), 0.15);
    }

    @Test
    public void toneKeepsCropLength() throws Exception {
        String six = Host.audio("six", 6);
        SpeedActivity activity = start(SpeedActivity.class, six);
        click(activity, ViewIds.qib_add_tone, 2);
        // The crop is the file's last 4 s: a tone pass that changed the tempo would come out shorter.
        int duration = (int) (Host.seconds(six) * 1000);
        // Moves the end handle from the file's end to 4 s before it, leaving a 4 s span from 2 s
        // to 6 s.
        Host.drag(activity.findViewById(ViewIds.crop_view), 0, duration, 0, duration - 4000);
        assertEquals(4, Host.seconds(save(activity, ViewIds.qtv_save).getPath()), 0.15);
    }

    @Test
    public void toneAndSpeedLeaveOneFile() throws Exception {
        SpeedActivity activity = start(SpeedActivity.class, Host.audio("six", 6));
        click(activity, ViewIds.qib_add_tone, 1);
        // One tone step and three speed steps: 1.0 plus three steps of 0.25 gives 1.5, so 6 s
        // becomes 4 s.
        click(activity, ViewIds.qib_add_speed, 3);
        assertEquals(4, Host.seconds(save(activity, ViewIds.qtv_save).getPath()), 0.15);
        // Both changes must produce a single file, and no temp files may be left.
        assertEquals(1, new File(App.getContext().getMusicDir()).list().length);
        assertArrayEquals(new File[0], new File(App.getContext().getTempDir()).listFiles());
    }

    @Test
    public void pauseKeepsThePlaceAndLeavingFreesThePlayer() throws Exception {
        CropActivityTest.pauseKeepsThePlaceAndLeavingFreesThePlayer(Robolectric.buildActivity(SpeedActivity.class,
                new Intent().putExtra("Model", new MediaItem(Host.audio("six", 6)))).setup(), ViewIds.qib_play, "player");
    }

    @Test
    public void rules() throws Exception {
        SpeedActivity activity = start(SpeedActivity.class, Host.audio("six", 6));
        // At the starting speed the lower button is disabled, and saving without any change only
        // shows a tip.
        assertFalse(activity.findViewById(ViewIds.qib_reduce_speed).isEnabled());
        click(activity, ViewIds.qtv_save, 1);
        assertEquals("未改变，无需保存", Host.dialogText());
        click(activity, ViewIds.qib_add_speed, 4);
        assertFalse(activity.findViewById(ViewIds.qib_add_speed).isEnabled());
        assertTrue(activity.findViewById(ViewIds.qib_reduce_speed).isEnabled());
        click(activity, ViewIds.qib_add_tone, 10);
        assertFalse(activity.findViewById(ViewIds.qib_add_tone).isEnabled());
        click(activity, ViewIds.qib_reduce_tone, 20);
        assertFalse(activity.findViewById(ViewIds.qib_reduce_tone).isEnabled());
        assertTrue(activity.findViewById(ViewIds.qib_add_tone).isEnabled());
        // Speed stops at 2.0 after four raises and tone at -10 after twenty lowers. Each end
        // disables its own button and re-enables the opposite one.
        assertEquals("2.0 -10", ((TextView) activity.findViewById(ViewIds.tv_speed_v)).getText() + " "
                + ((TextView) activity.findViewById(ViewIds.tv_tone_v)).getText());
        // Pulls the end handle from 6000 to 900 ms, leaving a 0.9 s span, which the save refuses.
        Host.drag(activity.findViewById(ViewIds.crop_view), 0, 6000, 6000, 900);
        click(activity, ViewIds.qtv_save, 1);
        assertEquals("裁剪时长最短1秒钟", Host.dialogText());
    }
}
