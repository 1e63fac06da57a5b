// Part of the stand-in for RxFFmpeg (io.microshow.rxffmpeg), which no registry serves. Not in the
// real library: the one place that runs Debian's ffmpeg/ffprobe (on PATH) as a process. The EpMedia
// stand-in (VideoHandle, Jni) runs its commands through here too.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FFmpegRunner {

    /** Told how far ffmpeg got: its "time=" stat against the input "Duration:" (µs, 0 if unknown). */
    public interface ProgressListener {
        void onProgress(long timeUs, long durationUs);
    }

    public static final class Result {
        public final int exitCode;
        /** The last non-empty line ffmpeg wrote to stderr (the error message when it fails). */
        public final String lastLine;
        public final String stdout;

        Result(int exitCode, String lastLine, String stdout) {
            this.exitCode = exitCode;
            this.lastLine = lastLine;
            this.stdout = stdout;
        }
    }

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private FFmpegRunner() {
    }

    /** Runs argv (argv[0] is "ffmpeg" or "ffprobe") to its end on the calling thread. */
    public static Result run(String[] argv, ProgressListener listener) {
        Process process;
        try {
            process = new ProcessBuilder(argv).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        } catch (IOException e) {
            return new Result(-1, String.valueOf(e.getMessage()), "");
        }
        ByteArrayOutputStream stdout = new ByteArrayOutputStream();
        Thread outReader = new Thread(() -> copy(process.getInputStream(), stdout));
        outReader.start();
        String lastLine = "";
        long durationUs = 0;
        try (BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8))) {
            StringBuilder line = new StringBuilder();
            for (int c = err.read(); ; c = err.read()) {
                if (c != -1 && c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String text = line.toString().trim();
                line.setLength(0);
                if (!text.isEmpty()) {
                    lastLine = text;
                    Matcher d = DURATION.matcher(text);
                    Matcher t = TIME.matcher(text);
                    if (durationUs == 0 && d.find()) {
                        durationUs = micros(d);
                    } else if (listener != null && t.find()) {
                        listener.onProgress(micros(t), durationUs);
                    }
                }
                if (c == -1) {
                    break;
                }
            }
            int exitCode = process.waitFor();
            outReader.join();
            return new Result(exitCode, lastLine, stdout.toString("UTF-8"));
        } catch (IOException | InterruptedException e) {
            process.destroy();
            return new Result(-1, String.valueOf(e.getMessage()), "");
        }
    }

    private static long micros(Matcher m) {
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
        return (long) (seconds * 1_000_000);
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buffer = new byte[8192];
        try (InputStream stream = in) {
            for (int n = stream.read(buffer); n != -1; n = stream.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ignored) {
            // The process ended; what was read is kept.
        }
    }
}
