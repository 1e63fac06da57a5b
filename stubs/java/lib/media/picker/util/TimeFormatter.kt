// Stand-in for the media picker library's TimeFormatter (lib.media.picker.util), which no registry
// serves: millisecond time labels and the media-scanner call for a new file.
package lib.media.picker.util

import android.content.Context
import android.media.MediaScannerConnection
import java.util.Locale

object TimeFormatter {

    /** "HH:mm:ss" */
    fun format(ms: Int): String {
        val seconds = maxOf(0, ms) / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /** "mm:ss" (minutes keep counting past 59) */
    fun formatShort(ms: Int): String {
        val seconds = maxOf(0, ms) / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /** Lets the media scanner index the file so other apps see it. */
    fun scanFile(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
