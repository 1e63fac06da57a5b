// Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg), which no registry serves: runs
// Debian's ffmpeg (FFmpegRunner) on Schedulers.io() and delivers on the Android main thread.
package io.microshow.rxffmpeg;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Emits progress while ffmpeg runs, completes on exit 0, else fails with ffmpeg's last stderr line. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            FFmpegRunner.Result result = FFmpegRunner.run(command, (timeUs, durationUs) -> {
                int percent = durationUs > 0 ? (int) Math.min(100, timeUs * 100 / durationUs) : 0;
                emitter.onNext(new RxFFmpegProgress(percent, timeUs));
            });
            if (result.exitCode == 0) {
                emitter.onComplete();
            } else {
                emitter.tryOnError(new RuntimeException(result.lastLine));
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
