/*
 * Shows a full-screen preview of a local video file whose path arrives in the "paramsPath" extra,
 * usually through Companion.launch. initPlayer closes the screen with a toast when the path is
 * empty or no file exists there; otherwise it gives the path to the VideoView and wires the
 * prepare, completion and seek bar listeners. Once prepared, the video starts and the
 * ProgressUpdater tick chain copies its position into the seek bar and start-time text, skipping
 * that while the seeking flag shows a drag. onPause pauses the view, and onResume seeks to the bar
 * position when the video is not playing.
 */
package tai.mengzhu.circle.activty;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.gsonia.ecghyh.snime.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.io.File;
import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;
import tai.mengzhu.circle.ViewIds;
import lib.media.picker.util.TimeFormatter;

public final class PreviewVideoActivity extends Activity {
    private final ProgressUpdater progressUpdater = new ProgressUpdater(Looper.getMainLooper());
    /**
     * Set while the user drags the bar; ticks still reschedule but skip writing progress, so the
     * thumb stays under the finger.
     */
    private boolean seeking;
    private HashMap viewCache;

    /**
     * Same memoized lookup as in the audio screen: one findViewById per id, with null results
     * looked up again.
     */
    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    /**
     * A self-rescheduling tick. Each message posts the next one 50 ms later, but only while the
     * video is playing. The chain stops by itself once playback stops, and only sendTick starts it
     * again. sendTick first drops a pending tick, so there is never more than one chain.
     */
    private final class ProgressUpdater extends Handler {
        public ProgressUpdater(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoView video_view = (VideoView) findCachedView(ViewIds.video_view);
            if (video_view.isPlaying()) {


                if (!seeking) {
                    SeekBar sbVideoProgress = (SeekBar) findCachedView(ViewIds.sb_video_progress);
                    sbVideoProgress.setProgress(video_view.getCurrentPosition());
                    TextView tvTimeStart = (TextView) findCachedView(ViewIds.tv_time_start);
                    tvTimeStart.setText(TimeFormatter.INSTANCE.format(sbVideoProgress.getProgress()));
                }


                // The next tick goes through tickRunnable and sendTick, so each reschedule also
                // clears anything else pending.
                postDelayed(tickRunnable, 50L);
            }
        }

        private final Runnable tickRunnable = () -> sendTick();

        public final void sendTick() {
            // A null token removes every pending message and posted runnable of this handler.
            removeCallbacksAndMessages(null);
            sendEmptyMessage(0);
        }
    }


    private final void initPlayer() {
        QMUIAlphaImageButton ivClose = (QMUIAlphaImageButton) findCachedView(ViewIds.iv_close);
        ivClose.setOnClickListener(v -> finish());
        String paramsPath = getIntent().getStringExtra("paramsPath");
        if (!TextUtils.isEmpty(paramsPath)) {
            // Only an existing file reaches the player; an empty path or a missing file drops
            // through to the error toast.
            boolean exists = new File(paramsPath).exists();
            if (exists) {

                VideoView videoView = (VideoView) findCachedView(ViewIds.video_view);
                videoView.setVideoPath(paramsPath);

                videoView.setOnPreparedListener(
                    player -> {
                        SeekBar sbVideoProgress = (SeekBar) findCachedView(ViewIds.sb_video_progress);
                        // Bar max is the duration in milliseconds, matching getCurrentPosition;
                        // for a 60000 ms video, position 30000 sets the thumb at the middle.
                        sbVideoProgress.setMax(player.getDuration());
                        TextView tvTimeEnd = (TextView) findCachedView(ViewIds.tv_time_end);
                        tvTimeEnd.setText(TimeFormatter.INSTANCE.format(player.getDuration()));

                        videoView.start();
                        progressUpdater.sendTick();
                    });
                videoView.setOnCompletionListener(
                    player -> {

                        // Playback loops: on completion it rewinds to 0 and starts again. A tick
                        // that saw the video stopped at its end has ended the chain, so it starts
                        // again too.
                        videoView.seekTo(0);
                        videoView.start();
                        progressUpdater.sendTick();
                    });
                SeekBar sbVideoProgress = (SeekBar) findCachedView(ViewIds.sb_video_progress);
                sbVideoProgress.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Fires for tick updates and user drags alike, so the start time
                            // follows the thumb during a drag even though ticks skip it.
                            TextView tvTimeStart = (TextView) findCachedView(ViewIds.tv_time_start);
                            tvTimeStart.setText(TimeFormatter.INSTANCE.format(progress));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            seeking = true;
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seeking = false;

                            // Seeks the video to the released bar value, in milliseconds.
                            videoView.seekTo(sbVideoProgress.getProgress());
                        }
                    });

                return;
            }
        }

        // Reached for a null or empty path or a file that does not exist.
        Toast.makeText(this, "视频错误或不存在！", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        initPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        VideoView video_view = (VideoView) findCachedView(ViewIds.video_view);
        // After the pause isPlaying is false, so the next tick does not reschedule and the chain
        // ends.
        video_view.pause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        VideoView video_view = (VideoView) findCachedView(ViewIds.video_view);
        if (!video_view.isPlaying()) {

            SeekBar sbVideoProgress = (SeekBar) findCachedView(ViewIds.sb_video_progress);
            // The bar keeps the last ticked or dragged value, so the video goes back to that
            // position; neither start nor sendTick is called here.
            video_view.seekTo(sbVideoProgress.getProgress());
        }
    }

    /**
     * A static holder whose launch method starts this screen with the path passed as the
     * "paramsPath" extra.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * *************************
         * 跳转到视频控制
         * @param context      上下文
         * @param path  视频地址
         */
        public final void launch(Context context, String path) {
            // Anko builds the intent from the given pairs, putting the path under the "paramsPath"
            // key that initPlayer reads.
            AnkoInternals.internalStartActivity(context, PreviewVideoActivity.class, new Pair[]{TuplesKt.to("paramsPath", path)});
        }
    }

    public static final Companion Companion = new Companion();
}
