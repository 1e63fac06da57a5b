package tai.mengzhu.circle.activty.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gsonia.ecghyh.snime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.Host;

@RunWith(RobolectricTestRunner.class)
public class CutActivityTest {

    private static Activity start(String path) {
        CutActivity.Launcher.start(RuntimeEnvironment.getApplication(), path);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CutActivity.class, intent).setup().get();
    }

    /** Drags the thumb at value `from` to value `to` on a bar spanning 0..max. */
    static void drag(View bar, float max, float from, float to) {
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        float width = bar.getWidth() - 2 * radius;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            float x = radius + width * (i == 0 ? from : to) / max;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, bar.getHeight() / 2f, 0));
        }
    }

    @Test
    public void cutsTheChosenRange() throws Exception {
        String path = Host.video("cut", 6, true);
        Activity activity = start(path);
        Host.prepare(activity.findViewById(R.id.videoView));
        View bar = activity.findViewById(R.id.sbRangeTime);
        float duration = (float) Host.seconds(path) * 1000;
        drag(bar, duration, 0, 2500);
        drag(bar, duration, duration, 5500);
        assertEquals("裁剪时长：00:03", ((TextView) activity.findViewById(R.id.tvVideoCutterTime)).getText().toString());

        activity.findViewById(R.id.topbar_right_btn).performClick();
        Host.idleUntil(activity::isFinishing);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        File[] out = new File(App.getContext().getVideoDir()).listFiles();
        assertEquals(1, out.length);
        assertTrue(out[0].getName().matches("video_.*\\.mp4"));
        assertEquals(3, Host.seconds(out[0].getPath()), 0.3);
    }

    @Test
    public void missingVideoFinishesWithToast() {
        Activity activity = start("/no/such/video.mp4");
        assertEquals("视频错误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
