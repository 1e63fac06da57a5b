// Stand-in for RxFFmpeg's RxFFmpegProgress (io.microshow.rxffmpeg), which no registry serves:
// percent done and the output time reached (µs).
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
