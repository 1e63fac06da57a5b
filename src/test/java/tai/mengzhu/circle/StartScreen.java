/*
 * Opens one screen, chosen by the screen system property, with the extras its callers would pass.
 * It prints every visible non-empty text and writes a PNG of the whole window under target. When
 * the file property is set, the file is first registered with Host and then passed as the media
 * path. Video screens are loaded from the function subpackage and read videoPath. The crop, speed
 * and format screens read a MediaItem, and the player and preview screens use their own keys.
 */
package tai.mengzhu.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import lib.media.picker.model.MediaItem;

/**
 * Starts one screen as Android would, with the extras its callers give it:
 * mvn -q test -Dtest=StartScreen -Dscreen=CropActivity -Dfile=/abs/path.mp3
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen");
        String file = System.getProperty("file", "");
        // Names matching this pattern get a videoPath extra and are loaded from the function
        // subpackage; names matching no branch below get no extras.
        boolean video = screen.matches("(Cut|Dub|EditVideo|VariableSpeed)Activity");
        Intent intent = new Intent();
        // Without a file property the extras below carry an empty path.
        if (!file.isEmpty()) {
            Host.register(file);
        }
        if (screen.matches("(Crop|Speed|Transform)Activity")) {
            intent.putExtra("Model", new MediaItem(file));
        } else if (video) {
            intent.putExtra("videoPath", file);
        } else if (screen.equals("PlayerAudioActivity")) {
            // The title extra is the one MediaItem derives from the same path.
            intent.putExtra("path", file).putExtra("title", new MediaItem(file).getTitle()).putExtra("img", "");
        } else if (screen.equals("PreviewVideoActivity")) {
            intent.putExtra("paramsPath", file);
        }
        String pkg = video ? "tai.mengzhu.circle.activty.function." : "tai.mengzhu.circle.activty.";
        // An unknown screen name makes Class.forName throw, and a class that is not an Activity
        // fails asSubclass.
        Activity activity = Robolectric.buildActivity(Class.forName(pkg + screen).asSubclass(Activity.class), intent)
                .setup().get();
        View root = activity.getWindow().getDecorView();
        Host.idle();
        // Only VideoViews that already have a prepared listener are prepared, leaving views the
        // screen never set up untouched.
        for (View v : views(root)) {
            if (v instanceof VideoView && shadowOf((VideoView) v).getOnPreparedListener() != null) {
                Host.prepare((VideoView) v);
            }
        }
        // A short real sleep and a second idle let work started on other threads post its results
        // before the texts are read.
        Thread.sleep(300);
        Host.idle();
        for (View v : views(root)) {
            // isShown also skips texts inside hidden parents, so the printout follows what is
            // drawn.
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                System.out.println(((TextView) v).getText());
            }
        }
        // The configured 360 by 640 dp at xhdpi, twice the base density, gives the laid-out window
        // a non-zero size of roughly 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Collects views depth-first, each parent before its children, starting with the given view
     * itself.
     */
    private static List<View> views(View view) {
        List<View> list = new ArrayList<>();
        list.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }
}
