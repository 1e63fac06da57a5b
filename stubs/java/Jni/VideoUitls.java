// Stand-in for EpMedia's Jni.VideoUitls, which no registry serves: asks Debian's ffprobe for a
// file's duration.
package Jni;

import io.microshow.rxffmpeg.FFmpegRunner;

public class VideoUitls {

    /** Duration in microseconds; 0 when ffprobe cannot read the file. */
    public static long getDuration(String path) {
        FFmpegRunner.Result result = FFmpegRunner.run(new String[]{"ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "default=noprint_wrappers=1:nokey=1", path}, null);
        try {
            return (long) (Double.parseDouble(result.stdout.trim()) * 1_000_000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
