package tai.mengzhu.circle.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        Host.idle();
        return activity;
    }

    /** Drags the CropView handle nearest to fromMs to toMs with real touch events. */
    static void drag(View view, int durationMs, int fromMs, int toMs) {
        float y = view.getHeight() / 2f;
        float[] xs = {view.getWidth() * (float) fromMs / durationMs, view.getWidth() * (float) toMs / durationMs};
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t, actions[i], xs[i == 0 ? 0 : 1], y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        Host.idle();
    }

    static String text(CropActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The word a QMUITipDialog (or any dialog) shows. */
    static String dialogText(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void cropsTwoToSevenSecondsAndSaves() throws Exception {
        String in = Host.audio("crop10", 10);
        CropActivity activity = open(in);
        assertEquals("全部：00:00:10", text(activity, ViewIds.tv_all));
        View crop = activity.findViewById(ViewIds.crop_view);
        drag(crop, 10000, 0, 2000);
        drag(crop, 10000, 10000, 7000);
        assertEquals("已选：00:00:05", text(activity, ViewIds.tv_crop));
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(ViewIds.tv_save).performClick();
        Host.idleUntil(activity::isFinishing);

        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        File[] out = new File(App.getContext().getMusicDir()).listFiles();
        assertEquals(1, out.length);
        assertEquals(5.0, Host.seconds(out[0].getPath()), 0.3);
        File db = activity.getDatabasePath("litepal.db");
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("select path from zpmodel", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(out[0].getPath(), c.getString(0));
        }
    }

    @Test
    public void spanUnderOneSecondOnlyTips() throws Exception {
        CropActivity activity = open(Host.audio("crop3", 3));
        View crop = activity.findViewById(ViewIds.crop_view);
        drag(crop, 3000, 0, 2500);
        activity.findViewById(ViewIds.tv_save).performClick();
        Host.idle();
        assertEquals("裁剪时长最短1秒钟", dialogText(ShadowDialog.getLatestDialog()));
        assertEquals(0, new File(App.getContext().getMusicDir()).list().length);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playTicksFollowTheRangeUntilTheActivityIsGone() throws Exception {
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class,
                new Intent().putExtra("Model", new MediaItem(Host.audio("crop10", 10)))).setup();
        CropActivity activity = controller.get();
        Host.idle();
        drag(activity.findViewById(ViewIds.crop_view), 10000, 0, 2000);
        drag(activity.findViewById(ViewIds.crop_view), 10000, 10000, 7000);
        ImageView play = activity.findViewById(ViewIds.btn_play);
        SeekBar bar = activity.findViewById(ViewIds.sb_music);
        play.performClick();
        assertEquals(R.mipmap.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        tick(1000);
        assertEquals("播放：00:00:03", text(activity, ViewIds.tv_play));
        assertEquals(1000, bar.getProgress());
        tick(5000);
        assertEquals(R.mipmap.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("播放：00:00:02", text(activity, ViewIds.tv_play));
        assertEquals(0, bar.getProgress());
        controller.pause().stop().destroy();
        tick(0);
        Thread.sleep(200);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Lets the player run ms of (fake) time, then lets the 50 ms timer tick on the main looper. */
    private static void tick(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(200);
        Host.idle();
    }

    @Test
    public void pickingAnotherFileStartsOverWithIt() throws Exception {
        CropActivity activity = open(Host.audio("crop10", 10));
        drag(activity.findViewById(ViewIds.crop_view), 10000, 0, 2000);
        activity.findViewById(ViewIds.layout_pick).performClick();
        Host.pick(activity, Host.audio("crop4", 4));
        assertEquals("crop4", text(activity, ViewIds.tv_title));
        assertEquals("全部：00:00:04", text(activity, ViewIds.tv_all));
        assertEquals("已选：00:00:04", text(activity, ViewIds.tv_crop));
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(ViewIds.tv_save).performClick();
        Host.idleUntil(activity::isFinishing);
        assertEquals(4.0, Host.seconds(new File(App.getContext().getMusicDir()).listFiles()[0].getPath()), 0.3);
    }

    @Test
    public void unreadableInputShowsTheErrorTip() throws Exception {
        String in = Host.audio("crop-broken", 3);
        CropActivity activity = open(in);
        Files.write(new File(in).toPath(), "not audio".getBytes());
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(ViewIds.tv_save).performClick();
        Host.idleUntil(() -> dialogText(ShadowDialog.getLatestDialog()).equals("音频有误或已被处理过！"));
        assertFalse(activity.isFinishing());
    }
}
