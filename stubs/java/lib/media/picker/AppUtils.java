// Stand-in for the media picker library's AppUtils (lib.media.picker), which no registry serves:
// unique file names and file removal.
package lib.media.picker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppUtils {

    private static int counter;

    private AppUtils() {
    }

    /** A name without extension, unique within the process and by time across runs. */
    public static synchronized String createFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + "_" + counter++;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
