/*
 * Robolectric tests for EditVideoActivity, which lays text and image stickers over a 3 s video and
 * saves the result. start() launches through start3 and then overwrites the intent's type extra:
 * type 0 opens the plain editor and type 7 opens with the sticker panel showing. addText and
 * addImage drive the panels and call settle() after each step, so no click lands mid-animation.
 * diff() runs ffmpeg to compare the saved output with the source region by region.
 */
package tai.mengzhu.circle.activty.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gsonia.ecghyh.snime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.Host;

@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {

    private static Activity start(int type) throws Exception {
        EditVideoActivity.Launcher.start3(RuntimeEnvironment.getApplication(), Host.video("sticker", 3, true));
        // putExtra changes the recorded intent in place before the activity is built, so the
        // activity reads this type rather than any type start3 set.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("type", type);
        Activity activity = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        Host.prepare(activity.findViewById(R.id.video_view));
        return activity;
    }

    /** Lets the panels' 200 ms slide animations end. */
    private static void settle() {
        // 500 ms covers the 200 ms animations with room to spare. idleFor advances Robolectric's
        // main-looper clock instead of sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void addText(Activity activity, String text) {
        activity.findViewById(R.id.qib_text).performClick();
        ((EditText) activity.findViewById(R.id.et_content)).setText(text);
        settle();
        activity.findViewById(R.id.qtv_text_confirm).performClick();
        settle();
    }

    private static View addImage(Activity activity) {
        activity.findViewById(R.id.qib_sticker).performClick();
        settle();
        ((RecyclerView) activity.findViewById(R.id.recycler_sticker)).getChildAt(0).performClick();
        settle();
        ViewGroup layer = activity.findViewById(R.id.rl_sticker);
        // The newest sticker is the last child of the sticker layer, and callers count or drag
        // that view.
        return layer.getChildAt(layer.getChildCount() - 1);
    }

    /** Mean difference of the grey 40x40 patch at x, y in the frame at 1 s of two videos. */
    private static double diff(String a, String b, int x, int y) throws Exception {
        // Each patch is 40 x 40 = 1600 grey bytes, one per pixel, cut by ffmpeg's crop filter from
        // the first frame at or after 1 s. The result runs from 0 (identical) to 255 (black
        // against white).
        byte[][] patches = new byte[2][];
        for (int i = 0; i < 2; i++) {
            File raw = File.createTempFile("patch", ".raw");
            Host.run("ffmpeg", "-y", "-loglevel", "error", "-ss", "1", "-i", i == 0 ? a : b, "-frames:v", "1",
                    "-vf", "crop=40:40:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "gray", raw.getPath());
            patches[i] = Files.readAllBytes(raw.toPath());
        }
        double sum = 0;
        for (int i = 0; i < patches[0].length; i++) {
            // & 0xff turns Java's signed bytes into 0..255. A pixel of 200 (stored as -56) against
            // 10 therefore counts 190, not 66.
            sum += Math.abs((patches[0][i] & 0xff) - (patches[1][i] & 0xff));
        }
        return sum / patches[0].length;
    }

    @Test
    public void overlaysTheStickers() throws Exception {
        Activity activity = start(0);
        // A 3 s source shows as 00:00/00:03 before playback.
        assertEquals("00:00/00:03", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        addText(activity, "Hi");
        addImage(activity);
        // One text sticker and one image sticker, each a child of the layer.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.rl_sticker)).getChildCount());

        activity.findViewById(R.id.top_bar_right_image).performClick();
        File out = Host.saved(activity, App.getContext().getVideoDir());
        assertTrue(out.getName().matches("video_.*\\.mp4"));
        // The source path is read back from the extra that start3 set, because start() does not
        // return it. The middle patch checked below spans x 140..179 and y 100..139, around the
        // frame centre at 160, 120.
        String source = activity.getIntent().getStringExtra("videoPath");
        // The stickers sit in the middle of the 320x240 frame; a corner is left as it was.
        assertTrue(diff(source, out.getPath(), 140, 100) > 30);
        assertTrue(diff(source, out.getPath(), 0, 0) < 10);
    }

    @Test
    public void blankTextAddsNothingAndNothingIsSaved() throws Exception {
        Activity activity = start(0);
        // The text is spaces only, so confirming it must add no sticker.
        addText(activity, "   ");
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rl_sticker)).getChildCount());
        activity.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(Host.dialogText().contains("未修改，无需保存"));
        // The pause and idle give any work the click started time to write a file. An empty folder
        // below then means nothing was saved, not just that nothing has been saved yet.
        Thread.sleep(300);
        Host.idle();
        assertEquals(0, new File(App.getContext().getVideoDir()).listFiles().length);
    }

    @Test
    public void stickerDraggedBelowTheLimitIsRemoved() throws Exception {
        Activity activity = start(0);
        View sticker = addImage(activity);
        TextView hint = activity.findViewById(R.id.tv_hint_delete);
        // The screen height in pixels, so the move reaches the bottom edge or beyond, past the
        // delete limit.
        int bottom = activity.getResources().getDisplayMetrics().heightPixels;
        long t = SystemClock.uptimeMillis();
        // All three events reuse one timestamp and go straight to the sticker view, bypassing the
        // activity's dispatch.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(View.VISIBLE, hint.getVisibility());
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, bottom, 0));
        assertEquals(Color.RED, hint.getCurrentTextColor());
        // Releasing past the limit removes the sticker and hides the hint again.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, bottom, 0));
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rl_sticker)).getChildCount());
    }

    @Test
    public void backClosesTheStickerPanelFirst() throws Exception {
        // Type 7 opens with the sticker panel showing, which the first assertion checks once the
        // slide-in has ended.
        Activity activity = start(7);
        settle();
        View panel = activity.findViewById(R.id.recycler_sticker);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.onBackPressed();
        settle();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
