/*
 * Robolectric tests for DubActivity, which trims a chosen music file and mixes it into a video. A
 * test starts the screen from the intent its launcher fires and adds music through addMusic. It
 * then presses the top-bar right button and waits through Host until the activity finishes or a
 * dialog appears. Export completion is seen through EventBus, and the test instance is subscribed
 * only while the export runs.
 */
package tai.mengzhu.circle.activty.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gsonia.ecghyh.snime.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.Host;
import tai.mengzhu.circle.util.ExportDoneEvent;

@RunWith(RobolectricTestRunner.class)
public class DubActivityTest {
    /**
     * Set by onExportDone when an ExportDoneEvent reaches this instance; it stays false unless the
     * test has registered itself on the default bus.
     */
    private boolean exportDone;

    @Subscribe
    public void onExportDone(ExportDoneEvent event) {
        exportDone = true;
    }

    private static Activity start(String video) {
        DubActivity.Launcher.start(RuntimeEnvironment.getApplication(), video);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DubActivity.class, intent).setup().get();
    }

    /** Picks the music, then drags the crop view's handles to startMs and endMs. */
    private static void addMusic(Activity activity, int startMs, int endMs) throws Exception {
        String music = Host.audio("dubMusic", 6);
        activity.findViewById(R.id.addMusicLayout).performClick();
        Host.pick(activity, music);
        View crop = activity.findViewById(R.id.cutAudioView);
        float duration = (float) Host.seconds(music) * 1000;
        // The inset argument is 0 here, where the cut test passes 10 for its bar's thumbs. The
        // left handle goes from the start to startMs and the right one from the end of the track
        // to endMs.
        Host.drag(crop, 0, duration, 0, startMs);
        Host.drag(crop, 0, duration, duration, endMs);
    }

    /**
     * Depth-first search for the first TextView whose text equals text. A ViewGroup's children are
     * tried in order before the group itself is tested, and a plain View runs no loop at all; the
     * result is null when nothing matches. Dialog buttons are TextViews, so this finds one by its
     * label.
     */
    private static View button(View view, String text) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return view instanceof TextView && ((TextView) view).getText().toString().equals(text) ? view : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mixesTheTrimmedMusicIntoTheVideo() throws Exception {
        String video = Host.video("dub", 4, true);
        Activity activity = start(video);
        // The handles land at 1.2 s and 4.2 s of the 6 s track, a 3 s slice. The labels show whole
        // seconds, so 1.2 gives 00:01 and 4.2 gives 00:04.
        addMusic(activity, 1200, 4200);
        assertEquals("dubMusic", text(activity, R.id.tvMusic));
        assertEquals("00:01", text(activity, R.id.tvTime1));
        assertEquals("00:04", text(activity, R.id.tvTime2));

        // The test is registered only for the export and removed in finally, so a wait that fails
        // does not leave this instance on the shared default bus, where it would receive other
        // tests' events.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.topbar_right_btn).performClick();
            Host.idleUntil(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(exportDone);
        assertEquals("导出成功~", ShadowToast.getTextOfLatestToast());
        File[] out = new File(App.getContext().getVideoDir()).listFiles();
        assertEquals(1, out.length);
        assertTrue(out[0].getName().matches("VID_.*\\.mp4"));
        // The result must hold both an audio stream and a video stream.
        assertEquals("audio\nvideo", Host.streams(out[0].getPath(), "codec_type"));
        // The output keeps the 4 s video's length rather than the 3 s music slice, within 0.3 s.
        assertEquals(Host.seconds(video), Host.seconds(out[0].getPath()), 0.3);
    }

    @Test
    public void noMusicOrShortRangeShowsTip() throws Exception {
        Activity activity = start(Host.video("dub", 4, true));
        activity.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(Host.dialogText().contains("未添加音乐，无需导出"));
        // 3.0 s to 3.5 s is a 0.5 s slice, under the 1 s minimum, so the next click only shows the
        // tip and no file is written.
        addMusic(activity, 3000, 3500);
        activity.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(Host.dialogText().contains("音乐裁剪时长最短1s"));
        assertEquals(0, new File(App.getContext().getVideoDir()).listFiles().length);
        // Another track starts over at its whole range (00:00..00:02), which is long enough.
        activity.findViewById(R.id.addMusicLayout).performClick();
        Host.pick(activity, Host.audio("dubShort", 2));
        activity.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(Host.dialogText().contains("正在导出"));
        Host.idleUntil(activity::isFinishing);
    }

    @Test
    public void videoWithoutAudioShowsErrorDialog() throws Exception {
        Activity activity = start(Host.video("dubSilent", 4, false));
        // With valid music (0 to 3 s) the export starts, so the error dialog has to come from the
        // video, which this test's name describes as having no audio.
        addMusic(activity, 0, 3000);
        activity.findViewById(R.id.topbar_right_btn).performClick();
        Host.idleUntil(() -> Host.dialogText().contains("确定"));
        // The stand-in reports ffmpeg's last stderr line, so the dialog shows that, not the default text.
        assertTrue(Host.dialogText(), Host.dialogText().contains("matches no streams"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing the dialog's 确定 button must close the dialog without finishing the activity.
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
