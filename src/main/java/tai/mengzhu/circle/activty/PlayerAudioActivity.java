/*
 * Plays one audio file, named by the launching intent's "path" extra, with a MediaPlayer, and
 * shows a cover image from the "img" extra, a seek bar and elapsed and total times. initViews sets
 * up the top bar, an optional download button, banner ads and a loading indicator, then calls
 * bindControls before startPlayback. A background executor posts a message every 50 ms to a
 * main-looper handler, which copies the player position into the seek bar and elapsed-time text.
 * The tracking flag is shared by the seek bar listener and that handler, and onDestroy stops the
 * executor and releases the player.
 */
package tai.mengzhu.circle.activty;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gsonia.ecghyh.snime.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.ViewIds;
import tai.mengzhu.circle.ad.BaseActivity;
import tai.mengzhu.circle.util.FileDownloader;
import lib.media.picker.util.TimeFormatter;
import lib.media.picker.util.permission.DownloadHelper;

public final class PlayerAudioActivity extends BaseActivity {
    private MediaPlayer mediaPlayer;
    private ScheduledThreadPoolExecutor executor;
    /**
     * True from the moment the user touches the seek bar until release; while set, ticks skip
     * their update so the thumb is not pulled away from the finger.
     */
    private boolean tracking;

    /**
     * A missing extra becomes the text "null" through String.valueOf, so these fields hold no null
     * and that text is not empty for the TextUtils checks.
     */
    private String title = "";
    private String imageUrl = "";
    private String audioPath = "";
    private HashMap viewCache;

    /**
     * Looks each id up with findViewById once and keeps the result in the map keyed by the boxed
     * id; a null lookup is stored but found again on the next call, because get returns null for
     * it as well.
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
     * Bound to the main looper, so the messages sent from executor threads run their view updates
     * on the UI thread.
     */
    private final ProgressHandler progressHandler = new ProgressHandler(Looper.getMainLooper());

    private final class ProgressHandler extends Handler {
        ProgressHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks keep arriving after onDestroy nulls the player or while the user drags, and
            // both cases return before any view is touched.
            if (mediaPlayer == null) {
                return;
            }
            if (tracking) {
                return;
            }
            int progress = 0;
            if (mediaPlayer != null) {
                // Position is in milliseconds, the same unit as the seek bar max set at prepare
                // time; for a 90000 ms track, position 45000 puts the thumb at the middle.
                progress = mediaPlayer.getCurrentPosition();
            }

            SeekBar sbIdiom = (SeekBar) findCachedView(ViewIds.sb_idiom);
            sbIdiom.setProgress(progress);

            TextView tvTime1 = (TextView) findCachedView(ViewIds.tv_time1);
            tvTime1.setText(TimeFormatter.INSTANCE.format(progress));
        }
    }

    /**
     * **************************
     * 绑定播放控件
     * ***************************
     */
    private void bindControls() {
        // On release the player seeks to the bar value in milliseconds, and the elapsed text is
        // set at once instead of waiting for the next tick.
        SeekBar sbIdiom = (SeekBar) findCachedView(ViewIds.sb_idiom);
        sbIdiom.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    tracking = false;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(sbIdiom.getProgress());
                    }

                    TextView tvTime1 = (TextView) findCachedView(ViewIds.tv_time1);
                    tvTime1.setText(TimeFormatter.INSTANCE.format(sbIdiom.getProgress()));
                }
            }
        );
        // A tap pauses and shows the play icon when the player is playing; otherwise it shows the
        // pause icon and starts it.
        QMUIAlphaImageButton ivPlayerPlay = (QMUIAlphaImageButton) findCachedView(ViewIds.iv_player_play);
        ivPlayerPlay.setOnClickListener(
            view -> {
                if (mediaPlayer != null) {
                    boolean pause = (mediaPlayer != null) && mediaPlayer.isPlaying();
                    if (pause) {
                        ivPlayerPlay.setImageResource(R.mipmap.ic_music_play);
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }

                        return;
                    }
                }

                // Reached when the player is paused, completed or not yet playing.
                ivPlayerPlay.setImageResource(R.mipmap.ic_music_pause);
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        );
    }

    /**
     * Reads the extras, loads the cover, stops any earlier player, then creates the executor and a
     * new player and prepares it without blocking. Listeners are attached after prepareAsync; the
     * player was created on the main thread, so its callbacks come through the main looper and
     * cannot run before this method returns.
     */
    private final void startPlayback() {
        imageUrl = String.valueOf(getIntent().getStringExtra("img"));

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(mContext)
                .load(imageUrl)
                .placeholder(R.mipmap.ic_launcher)
                .into((QMUIRadiusImageView2) findCachedView(ViewIds.iv_cover));
        }
        if (mediaPlayer != null) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            mediaPlayer = null;
        }
        // Two pool threads, though only the one periodic tick task is scheduled on it.
        executor = new ScheduledThreadPoolExecutor(2);
        mediaPlayer = new MediaPlayer();
        audioPath = String.valueOf(getIntent().getStringExtra("path"));
        try {

            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(audioPath);
            }

            if (mediaPlayer != null) {
                mediaPlayer.prepareAsync();
            }

            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(
                    mp -> {
                        hideLoading();
                        // Duration in milliseconds becomes both the seek bar max and the
                        // total-time text, and playback starts by itself once preparation ends.
                        int duration = mp.getDuration();
                        SeekBar sbIdiom = (SeekBar) findCachedView(ViewIds.sb_idiom);
                        sbIdiom.setMax(duration);
                        TextView tvTime2 = (TextView) findCachedView(ViewIds.tv_time2);
                        tvTime2.setText(TimeFormatter.INSTANCE.format(duration));
                        QMUIAlphaImageButton ivPlayerPlay = (QMUIAlphaImageButton) findCachedView(ViewIds.iv_player_play);
                        ivPlayerPlay.setImageResource(R.mipmap.ic_music_pause);
                        mp.start();
                    });
            }


            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(
                    mp -> {
                        // Completion only switches the icon back to play; the 50 ms ticks keep
                        // running.
                        QMUIAlphaImageButton ivPlayerPlay = (QMUIAlphaImageButton) findCachedView(ViewIds.iv_player_play);
                        ivPlayerPlay.setImageResource(R.mipmap.ic_music_play);
                    });
            }


            // Post a progress update to the main thread every 50 ms
            executor.scheduleAtFixedRate(() -> progressHandler.sendEmptyMessage(0), 0, 50, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // A bad path or data source leaves the play icon showing and schedules no progress
            // ticks. The loading indicator is closed, as no prepared callback will close it.
            hideLoading();
            QMUIAlphaImageButton ivPlayerPlay = (QMUIAlphaImageButton) findCachedView(ViewIds.iv_player_play);
            ivPlayerPlay.setImageResource(R.mipmap.ic_music_play);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idiom_audio;
    }

    @Override
    protected void initViews() {
        // The same text is the toolbar title and the download file name. Title "Rain" saves to the
        // music dir plus "/Rain.mp3".
        title = String.valueOf(getIntent().getStringExtra("title"));
        QMUITopBarLayout tbIdiom = (QMUITopBarLayout) findCachedView(ViewIds.topBar);

        tbIdiom.setTitle(title);
        // The download button appears only when the "type" extra is 1; a missing extra gives 0 and
        // no button.
        if (getIntent().getIntExtra("type", 0) == 1) {
            tbIdiom.addRightTextButton("下载", R.id.topbar_right_btn)
                .setOnClickListener(
                    v -> {
                        // On a granted permission the path is read again and the download is
                        // started into the music dir; the toast is shown right after the download
                        // call returns.
                        DownloadHelper.requestPermission(mContext, "", new DownloadHelper.DownloadCallback() {
                            @Override
                            public void onDenied() {
                                // Leaves denial to the callback's default handling.
                                DownloadHelper.DownloadCallback.DefaultImpls.onDenied(this);
                            }

                            @Override
                            public void onGranted() {
                                audioPath = String.valueOf(getIntent().getStringExtra("path"));
                                FileDownloader.download(mContext, audioPath, App.getContext().getMusicDir() + "/" + title + ".mp3");
                                Toast.makeText(mContext, "下载成功~", Toast.LENGTH_SHORT).show();
                            }
                        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    }
                );

        }
        showBannerAd(
            (FrameLayout) findCachedView(ViewIds.ad_container1),
            (FrameLayout) findCachedView(ViewIds.ad_container2));
        // Closed either by the prepared callback or by the catch block in startPlayback.
        showLoading("加载中");
        tbIdiom.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Controls are bound first, so the seek bar and play button are wired before preparation
        // can finish.
        bindControls();
        startPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ticks end with the screen.
        executor.shutdown();
        // The player is stopped and released, then cleared, so that any late tick returns early in
        // the handler.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

}
