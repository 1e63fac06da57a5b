/*
 * Robolectric tests that open CutActivity on generated videos and check its range bar, its save
 * button and its error handling. start() lets CutActivity.Launcher fire its intent, takes that
 * intent back from the shadowed application and builds the activity from it, so the activity sees
 * exactly the launcher's extras; saved output is looked for in the app's video folder.
 */
package tai.mengzhu.circle.activty.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.Host;

@RunWith(RobolectricTestRunner.class)
public class CutActivityTest {

    private static Activity start(String path) {
        CutActivity.Launcher.start(RuntimeEnvironment.getApplication(), path);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CutActivity.class, intent).setup().get();
    }

    @Test
    public void cutsTheChosenRange() throws Exception {
        String path = Host.video("cut", 6, true);
        Activity activity = start(path);
        Host.prepare(activity.findViewById(R.id.videoView));
        View bar = activity.findViewById(R.id.sbRangeTime);
        float duration = (float) Host.seconds(path) * 1000;
        // The bar's track runs between its 10 dp thumbs' centres.
        Host.drag(bar, 10, duration, 0, 2500);
        // The left thumb has moved from 0 to 2500 ms, and this right one moves from the end (6000
        // ms for the 6 s clip) to 5500 ms. That leaves 5.5 - 2.5 = 3 s, which the label shows as
        // 00:03 and the saved file must match within 0.3 s.
        Host.drag(bar, 10, duration, duration, 5500);
        assertEquals("裁剪时长：00:03", ((TextView) activity.findViewById(R.id.tvVideoCutterTime)).getText().toString());

        activity.findViewById(R.id.topbar_right_btn).performClick();
        File out = Host.saved(activity, App.getContext().getVideoDir());
        assertTrue(out.getName().matches("video_.*\\.mp4"));
        assertEquals(3, Host.seconds(out.getPath()), 0.3);
    }

    @Test
    public void videoPathWithoutADotEndsInTheFailureDialog() throws Exception {
        File video = new File(Host.video("cut2", 2, true));
        File plain = new File(video.getParent(), "plain");
        // The copy's name has no extension, which is the case the test name ties to the failure
        // dialog; REPLACE_EXISTING lets it overwrite a file of that name that is already there.
        Files.copy(video.toPath(), plain.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Host.register(plain.getPath());
        Activity activity = start(plain.getPath());
        Host.prepare(activity.findViewById(R.id.videoView));
        activity.findViewById(R.id.topbar_right_btn).performClick();
        Host.idleUntil(() -> Host.dialogText().equals("视频处理失败！确定"));
    }

    @Test
    public void missingVideoFinishesWithToast() {
        // Nothing exists at this path, so the toast and the finish must already have happened
        // inside setup(), before any video view is prepared.
        Activity activity = start("/no/such/video.mp4");
        assertEquals("视频错误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
