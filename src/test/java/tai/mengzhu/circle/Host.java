/*
 * Wraps the host's ffmpeg and ffprobe for tests: make builds media files in a shared temp folder,
 * and register passes their measured duration and size to Robolectric's media shadows. The other
 * helpers act out user and system steps, such as picking files, dragging or preparing a VideoView,
 * then idle the main looper so the app's posted work runs before assertions.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests: makes media with ffmpeg, gives Robolectric's players the files' real
 * durations, answers the picker and idles the main looper until work from other threads is in.
 */
public final class Host {
    /**
     * Static helpers only; no instances.
     */
    private Host() {
    }

    /** Runs a command, fails on a non-zero exit, returns its output. */
    public static String run(String... cmd) throws Exception {
        // Merging stderr into stdout and reading all output before waitFor lets a chatty process
        // finish instead of blocking on a full pipe.
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        // On a non-zero exit the assertion message is the command's own output.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    public static String audio(String name, double seconds) throws Exception {
        // A 440 Hz sine tone of the given length; the .mp3 name selects the output format.
        return make(name + ".mp3", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds);
    }

    public static String video(String name, double seconds, boolean withAudio) throws Exception {
        // ffmpeg's test pattern at 320 by 240 and 25 frames a second.
        String src = "testsrc=size=320x240:rate=25:duration=" + seconds;
        return withAudio
                ? make(name + ".mp4", "-f", "lavfi", "-i", src, "-f", "lavfi", "-i",
                "sine=duration=" + seconds, "-pix_fmt", "yuv420p", "-shortest")
                : make(name + ".mp4", "-f", "lavfi", "-i", src, "-pix_fmt", "yuv420p");
    }

    private static String make(String name, String... args) throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "test-media");
        dir.mkdirs();
        String path = new File(dir, name).getAbsolutePath();
        // Four leading items plus the output path: with 4 args the array has 9 slots, the args
        // fill 4 to 7 and the path goes in 8.
        String[] cmd = new String[args.length + 5];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        cmd[2] = "-loglevel";
        cmd[3] = "error";
        System.arraycopy(args, 0, cmd, 4, args.length);
        cmd[cmd.length - 1] = path;
        run(cmd);
        // Registered right after creation so any media class in the test sees the file's real
        // duration.
        register(path);
        return path;
    }

    public static double seconds(String path) throws Exception {
        // csv=p=0 prints the bare value, for example 2.000000 for a 2 s clip.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path));
    }

    /** What ffprobe says of a stream, e.g. streams(path, "codec_type") gives "video\naudio". */
    public static String streams(String path, String entry) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", "stream=" + entry, "-of", "csv=p=0", path);
    }

    /** Tells Robolectric's MediaPlayer and MediaMetadataRetriever the file's real duration and size. */
    public static void register(String path) throws Exception {
        // ffprobe seconds become whole milliseconds: 2.000000 gives 2000.
        int duration = (int) Math.round(seconds(path) * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
        // Only the first stream's line is read; a line with a comma, such as 320,240, gives width
        // and height, and a line without one registers the duration only.
        String size = streams(path, "width,height").split("\n")[0];
        if (size.contains(",")) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size.split(",")[0]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size.split(",")[1]);
        }
    }

    /** Does the player's part for a VideoView: a prepared MediaPlayer of its file reaches the listener. */
    public static MediaPlayer prepare(VideoView view) throws Exception {
        // The path the code under test gave the VideoView.
        String path = shadowOf(view).getVideoPath();
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        String[] size = streams(path, "width,height").split("\n")[0].split(",");
        // Sets the shadow's fields by reflection so the player reports the file's real width and
        // height.
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", Integer.parseInt(size[0]));
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", Integer.parseInt(size[1]));
        // Calls the listener the screen registered, as a real VideoView would once playback is
        // ready.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        idle();
        return player;
    }

    public static void grant(String... permissions) {
        // Grants to the application, so every activity in the test sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the picker the activity has just launched with these files. */
    public static void pick(Activity activity, String... paths) {
        // Takes the next recorded launch for result, so each call answers one launch.
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        // At least one path is required; the first path always goes in data, and with more paths
        // ClipData lists all of them, starting again from the first.
        Intent data = new Intent().setData(Uri.fromFile(new File(paths[0])));
        if (paths.length > 1) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(paths[0])));
            for (int i = 1; i < paths.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(new File(paths[i]))));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(launched, Activity.RESULT_OK, data);
        idle();
    }

    /** Drags one finger across the middle of the view from value `from` to `to` of 0..max, over its width less insetDp at each end. */
    public static void drag(View view, float insetDp, float max, float from, float to) {
        // dp to px through the display density.
        float inset = insetDp * view.getResources().getDisplayMetrics().density;
        float width = view.getWidth() - 2 * inset;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int action : actions) {
            // DOWN is at `from`, MOVE and UP at `to`; with a 1000 px track, inset 0 and max 100,
            // from 20 lands at x 200.
            float x = inset + width * (action == MotionEvent.ACTION_DOWN ? from : to) / max;
            // All three events share one timestamp and the view's vertical middle.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, view.getHeight() / 2f, 0));
        }
        idle();
    }

    /** The words the latest dialog shows (a tip, the loading dialog or a message dialog). */
    public static String dialogText() {
        // Robolectric's ShadowDialog records the last shown dialog; its decor view holds all of
        // that dialog's text views.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String texts(View view) {
        // Depth-first, with no separators between the texts.
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /** Waits until the screen has saved and finished with its toast; returns the one file in dir. */
    public static File saved(Activity activity, String dir) throws Exception {
        // Waits for finish(), then checks the save toast, so a screen that finishes without saving
        // fails the toast check.
        idleUntil(activity::isFinishing);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        File[] files = new File(dir).listFiles();
        // dir must hold exactly one file, so each test needs an empty output folder.
        assertEquals(1, files.length);
        return files[0];
    }

    /** The path in the newest ZpModel row. */
    public static String lastWork(Context context) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("litepal.db").getPath(), null, 0);
             Cursor c = db.rawQuery("select path from zpmodel order by id desc", null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; ffmpeg runs post their results from other threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 60 s, polling every 50 ms.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // fail throws an AssertionError, ending the test.
        fail("timed out");
    }
}
