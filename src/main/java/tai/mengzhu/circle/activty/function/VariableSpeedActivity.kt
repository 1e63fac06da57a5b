/*
 * Plays the chosen video in a loop, lets the user pick a speed factor on a seek bar and writes a
 * re-timed copy with EpEditor. The seek bar listener stores the factor in speed, which exportVideo
 * later reads. The confirm button calls showAd unless the factor is 1.0, and onAdClosed posts
 * exportVideo. A main-looper handler polls the VideoView to keep the time label and play icon
 * current, and it records the position that onResume seeks back to.
 */
package tai.mengzhu.circle.activty.function

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import com.gsonia.ecghyh.snime.R
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import VideoHandle.EpEditor
import lib.media.picker.AppUtils
import lib.media.picker.util.TimeFormatter
import tai.mengzhu.circle.App
import java.io.File

class VariableSpeedActivity : BaseFunctionActivity() {
    /**
     * Formatted total length, set once when the player is first prepared; the label shows "00:00"
     * for it until then.
     */
    private var durationText: String = "00:00"
    /**
     * Last playback position in milliseconds, stored by each tick while the video plays.
     */
    private var position: Int = 0
    /**
     * Factor handed to EpEditor.changeSpeed; 1.0 means no change, and the confirm button refuses
     * to save at that value.
     */
    private var speed: Float = 1.0f

    override fun getLayoutId(): Int {
        return R.layout.activity_variable_speed
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting to the top bar's queue runs the export on the main thread after this callback
        // has returned.
        findViewById<QMUITopBarLayout>(R.id.topBar).post { exportVideo() }
    }

    override fun onResume() {
        super.onResume()
        // Seeks only when stopped, so a player that is still running is not moved back to the last
        // ticked position.
        if (!findViewById<VideoView>(R.id.video_view).isPlaying) {
            findViewById<VideoView>(R.id.video_view).seekTo(position)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses through the button's own click handler; the tick already queued then finds the
        // player stopped and shows the play icon.
        if (findViewById<VideoView>(R.id.video_view).isPlaying)
            findViewById<QMUIAlphaImageButton>(R.id.btn_play).performClick()
    }

    override fun initViews() {
        // Views are only set up when checkVideoPath() passes.
        if (checkVideoPath()) {
            findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("视频变速")
            findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(R.mipmap.icon_back_white, R.id.qmui_topbar_item_left_back).setOnClickListener {
                finish()
            }
            findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.ic_complete, R.id.topbar_right_btn).also {
                it.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }.setOnClickListener {
                // Exact float comparison holds because speed is only ever assigned literal values.
                if (speed == 1.0f) {
                    Toast.makeText(this, "没有变速，无需保存！", Toast.LENGTH_SHORT).show()
                } else {
                    showAd()
                }
            }

            initVideoPlayer()
            initSpeedSeekBar()
            showBannerAd(findViewById<FrameLayout>(R.id.ad_container), findViewById<FrameLayout>(R.id.ad_container2))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initVideoPlayer() {
        // Guard so that only the first onPrepared call sets the duration label and starts playback
        // and the tick loop; later calls do nothing.
        var isPrepared = false
        findViewById<VideoView>(R.id.video_view).setVideoPath(videoPath)
        findViewById<VideoView>(R.id.video_view).setOnPreparedListener {
            if (!isPrepared) {
                durationText = TimeFormatter.formatShort(it.duration)
                findViewById<TextView>(R.id.tv_time).text = "00:00/$durationText"
                isPrepared = true
                findViewById<VideoView>(R.id.video_view).start()
                progressHandler.tick()
            }
        }
        findViewById<VideoView>(R.id.video_view).setOnCompletionListener {
            // Loops playback: it restarts from zero when the end is reached, and so does the tick
            // loop, which a tick that saw the stop at the end has ended.
            findViewById<VideoView>(R.id.video_view).seekTo(0)
            findViewById<VideoView>(R.id.video_view).start()
            // Restarts the tick loop, which stops once a tick finds the player not playing.
            progressHandler.tick()
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_play).setOnClickListener {
            if (findViewById<VideoView>(R.id.video_view).isPlaying) {
                findViewById<VideoView>(R.id.video_view).pause()
            } else {
                findViewById<VideoView>(R.id.video_view).start()
                // Starting again needs a new tick, because the loop ended when a tick saw the
                // player paused.
                progressHandler.tick()
            }
        }
    }

    /**
     * One handler shared by every place that starts playback, so tick can clear all of its pending
     * work.
     */
    private val progressHandler = ProgressHandler()

    // Refreshes the play button and the time label every 50 ms while the video plays
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        fun tick() {
            // Drops a pending tick first, so there is never more than one loop.
            removeCallbacksAndMessages(null)
            sendEmptyMessage(0)
        }

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (findViewById<VideoView>(R.id.video_view).isPlaying) {
                findViewById<QMUIAlphaImageButton>(R.id.btn_play).setImageResource(R.mipmap.ic_video_pause)
                // Kept so that onResume can seek back here.
                position = findViewById<VideoView>(R.id.video_view).currentPosition
                findViewById<TextView>(R.id.tv_time).text = TimeFormatter.formatShort(position) + "/" + durationText
                // Reschedules itself through tickRunnable, so each repeat also passes through tick
                // and its clearing of pending messages and callbacks.
                postDelayed(tickRunnable, 50L)
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.btn_play).setImageResource(R.mipmap.ic_video_play)
            }
        }

        // A single Runnable instance, so the removal done in tick also drops a pending repeat.
        private val tickRunnable: Runnable = object : Runnable {
            override fun run() {
                tick()
            }
        }
    }

    private fun initSpeedSeekBar() {
        val rangeList = ArrayList<Int>()
        val thumbIcon = R.mipmap.ic_variable_speed_thumb
        val stepIcon = R.mipmap.ic_variable_speed_step
        findViewById<RangeSeekBar>(R.id.range_seek_bar).setOnRangeChangedListener(object : OnRangeChangedListener {
            // Maps the left value to a speed factor and fills the first n step icons with the
            // thumb icon; e.g. 2.5 falls in the second branch, giving two thumbs and speed 0.5.
            override fun onRangeChanged(view: RangeSeekBar, min: Float, max: Float, isFromUser: Boolean) {
                when {
                    min >= 1f && min < 2f -> {
                        rangeList.clear()
                        rangeList.add(thumbIcon)
                        rangeList.add(stepIcon)
                        rangeList.add(stepIcon)
                        rangeList.add(stepIcon)
                        rangeList.add(stepIcon)
                        findViewById<RangeSeekBar>(R.id.range_seek_bar).setStepsDrawable(rangeList)
                        speed = 0.25f
                    }
                    // Four bands, each one unit wide: 1 to 2 gives 0.25, 2 to 3 gives 0.5, 3 to 4
                    // gives 1.0, and 4 to 5 gives 2.0.
                    min >= 2f && min < 3f -> {
                        rangeList.clear()
                        rangeList.add(thumbIcon)
                        rangeList.add(thumbIcon)
                        rangeList.add(stepIcon)
                        rangeList.add(stepIcon)
                        rangeList.add(stepIcon)
                        findViewById<RangeSeekBar>(R.id.range_seek_bar).setStepsDrawable(rangeList)
                        speed = 0.5f
                    }
                    min >= 3f && min < 4f -> {
                        rangeList.clear()
                        rangeList.add(thumbIcon)
                        rangeList.add(thumbIcon)
                        rangeList.add(thumbIcon)
                        rangeList.add(stepIcon)
                        rangeList.add(stepIcon)
                        findViewById<RangeSeekBar>(R.id.range_seek_bar).setStepsDrawable(rangeList)
                        speed = 1.0f
                    }
                    min >= 4f && min < 5f -> {
                        rangeList.clear()
                        rangeList.add(thumbIcon)
                        rangeList.add(thumbIcon)
                        rangeList.add(thumbIcon)
                        rangeList.add(thumbIcon)
                        rangeList.add(stepIcon)
                        findViewById<RangeSeekBar>(R.id.range_seek_bar).setStepsDrawable(rangeList)
                        speed = 2.0f
                    }
                    else -> {
                        // Covers values of 5 and above, and also values below 1; the step icons
                        // keep their previous state here.
                        speed = 4.0f
                    }
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
        })
        // Starting at 3 selects the third band, so speed begins at 1.0 with three thumbs drawn,
        // and saving is blocked until the user moves the bar.
        findViewById<RangeSeekBar>(R.id.range_seek_bar).setProgress(3f)
    }

    override fun exportVideo() {
        // Pauses playback through the button, so its click handler runs as it would for a user
        // tap.
        if (findViewById<VideoView>(R.id.video_view).isPlaying) {
            findViewById<QMUIAlphaImageButton>(R.id.btn_play).performClick()
        }
        showLoading( "正在处理变速...")

        val appDir = App.getContext().getVideoDir()
        // Output goes into the app's video directory with a generated name and the source's
        // extension, e.g. clip.mp4 gives video_<generated>.mp4.
        val outPath = "$appDir/video_${AppUtils.createFileName()}.${File(videoPath).extension}"

        // Runs the conversion with the chosen factor; progress and the result go to the listener
        // that createProgressListener builds for outPath.
        EpEditor.changeSpeed(
            videoPath,
            outPath,
            speed,
            EpEditor.PTS.ALL,
            createProgressListener( outPath)
        )
    }
}
