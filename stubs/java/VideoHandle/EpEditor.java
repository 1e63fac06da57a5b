// Stand-in for EpMedia's EpEditor (VideoHandle), which no registry serves: builds ffmpeg commands
// and runs Debian's ffmpeg (io.microshow.rxffmpeg.FFmpegRunner) on a worker thread; the listener is
// called on that worker thread, as the real library does.
package VideoHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import Jni.VideoUitls;
import io.microshow.rxffmpeg.FFmpegRunner;

public class EpEditor {

    public enum PTS { VIDEO, AUDIO, ALL }

    public static class OutputOption {
        public final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** Re-encodes the video (only its clip span when clip() was called) to the output path. */
    public static void exec(EpVideo video, OutputOption output, OnEditorListener listener) {
        // Only the clip span is applied here. The real EpEditor.exec also applies the EpVideo's
        // crop, rotation, text, drawings and filters, and the OutputOption's size, frame rate and
        // bit rate.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        long durationUs;
        if (video.clipDuration >= 0) {
            cmd.addAll(Arrays.asList("-ss", String.valueOf(video.clipStart), "-t", String.valueOf(video.clipDuration)));
            durationUs = (long) (video.clipDuration * 1_000_000);
        } else {
            durationUs = VideoUitls.getDuration(video.path);
        }
        cmd.addAll(Arrays.asList("-i", video.path, output.outPath));
        start(cmd, durationUs, listener);
    }

    /** cmd: space-separated ffmpeg arguments without "ffmpeg"; durationUs scales the progress. */
    public static void execCmd(String cmd, long durationUs, OnEditorListener listener) {
        List<String> argv = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        argv.addAll(Arrays.asList(cmd.trim().split("\\s+")));
        start(argv, durationUs, listener);
    }

    /** setpts=PTS/speed on the video, an atempo chain (each 0.5..2) on the audio when there is audio. */
    public static void changeSpeed(String in, String out, float speed, PTS pts, OnEditorListener listener) {
        new Thread(() -> {
            List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-i", in));
            boolean audio = pts != PTS.VIDEO && hasAudio(in);
            if (pts != PTS.AUDIO) {
                cmd.addAll(Arrays.asList("-filter:v", "setpts=PTS/" + speed));
            } else {
                cmd.add("-vn");
            }
            if (audio) {
                cmd.addAll(Arrays.asList("-filter:a", atempo(speed)));
            } else {
                cmd.add("-an");
            }
            cmd.add(out);
            run(cmd, (long) (VideoUitls.getDuration(in) / speed), listener);
        }).start();
    }

    private static String atempo(float speed) {
        StringBuilder chain = new StringBuilder();
        float rest = speed;
        for (; rest > 2f; rest /= 2f) {
            chain.append("atempo=2.0,");
        }
        for (; rest < 0.5f; rest /= 0.5f) {
            chain.append("atempo=0.5,");
        }
        return chain.append("atempo=").append(rest).toString();
    }

    private static boolean hasAudio(String path) {
        return !FFmpegRunner.run(new String[]{"ffprobe", "-v", "error", "-select_streams", "a",
                "-show_entries", "stream=index", "-of", "csv=p=0", path}, null).stdout.trim().isEmpty();
    }

    private static void start(List<String> cmd, long durationUs, OnEditorListener listener) {
        new Thread(() -> run(cmd, durationUs, listener)).start();
    }

    private static void run(List<String> cmd, long durationUs, OnEditorListener listener) {
        FFmpegRunner.Result result = FFmpegRunner.run(cmd.toArray(new String[0]), (timeUs, inputUs) -> {
            if (durationUs > 0) {
                listener.onProgress(Math.min(1f, (float) timeUs / durationUs));
            }
        });
        if (result.exitCode == 0) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
