/*
 * Loads one audio item, plays it inside a range picked on a CropView, and saves a copy with a
 * changed tempo and/or pitch through FFmpeg. While playing, a scheduled executor posts a message
 * every 50 ms to a main-looper handler. The handler moves the seek bar relative to startTime and
 * rewinds to startTime at endTime. onRangeChanged sets startTime and endTime, which the handler,
 * the seek bar and the FFmpeg commands all share. Saving checks the settings and storage
 * permission and shows an ad; onAdClosed then runs changeTone (which may chain into changeSpeed)
 * or changeSpeed alone.
 */
package tai.mengzhu.circle.activty

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback

import com.gsonia.ecghyh.snime.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import lib.media.picker.AppUtils
import lib.media.picker.model.MediaItem
import lib.media.picker.model.RequestData
import lib.media.picker.result.contract.PickContract
import lib.media.picker.util.TimeFormatter
import lib.media.picker.util.permission.DownloadHelper

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import tai.mengzhu.circle.App
import tai.mengzhu.circle.ViewIds
import tai.mengzhu.circle.ad.BaseActivity
import tai.mengzhu.circle.entity.ZpModel
import tai.mengzhu.circle.view.CropView

@SuppressLint("SetTextI18n")
class SpeedActivity : BaseActivity(), CropView.CropListener {

    /**
     * Executor that drives the progress handler. timerRunning guards start and stop, so pressing
     * play again does not schedule a second task.
     */
    private var timer: ScheduledThreadPoolExecutor? = null
    private var timerRunning = false
    private var seeking = false
    private var paused = false
    /**
     * Selected range in milliseconds, set by onRangeChanged. endTime starts as the full duration
     * once the player is prepared. Both feed the seek bar offset, the handler's stop point and the
     * -ss/-t arguments of changeTone.
     */
    private var startTime = 0
    private var endTime = 0
    /**
     * speedIndex indexes speedOptions, with 0 meaning no tempo change. toneIndex is a semitone
     * shift kept within -10..10 by the tone buttons, with 0 meaning no pitch change. Saving
     * refuses when both are 0.
     */
    private var speedIndex = 0
    private var toneIndex = 0

    /**
     * Holds the latest FFmpeg subscription so onDestroy can dispose it; changeTone and changeSpeed
     * each replace it.
     */
    private var ffmpegSubscriber: RxFFmpegSubscriber? = null

    private lateinit var mMediaModel: MediaItem
    /**
     * Set once the prepared listener has filled in the views; the picker callback clears it so a
     * newly chosen file sets them up again.
     */
    private var prepared = false
    /**
     * Position saved by onPause and restored by onResume; it only changes when the player was
     * playing at pause time.
     */
    private var pausePosition = 0
    private val player: MediaPlayer = MediaPlayer()

    /**
     * Runs on the main looper, so only this handler touches views; the timer thread just posts
     * empty messages to it.
     */
    @SuppressLint("HandlerLeak")
    private val progressHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Skipped while the user drags the seek bar so the timer does not overwrite the thumb
            // position, and after onDestroy has released the player.
            if (seeking || isDestroyed) return
            val time = player.currentPosition

            // The seek bar shows the position relative to startTime. Once playback stops or
            // reaches endTime, the player rewinds to startTime and the UI resets. A player the
            // user paused keeps its place.
            if (player.isPlaying && time < endTime) {
                findViewById<TextView>(ViewIds.tv_play).text = "播放：" + TimeFormatter.format(time)
                // For example, startTime 5000 and position 12000 give progress 7000 on a bar whose
                // max is endTime - startTime.
                findViewById<SeekBar>(ViewIds.sb_music).progress = time - startTime
            } else if (!paused) {
                if (player.isPlaying) player.pause()
                player.seekTo(startTime)
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_play).setImageResource(R.mipmap.ic_play)
                findViewById<TextView>(ViewIds.tv_play).text = "播放：" + TimeFormatter.format(startTime)
                findViewById<SeekBar>(ViewIds.sb_music).progress = 0
            }
        }
    }

    /**
     * Tempo factors for atempo, with index 0 as the unchanged choice. Mixing 0 with floats makes
     * the list hold Number values, shown as "0" or "0.5" in tv_speed_v.
     */
    private val speedOptions = arrayListOf(0, 0.5f, 0.75f, 1.5f, 2.0f)

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar)
            .addLeftImageButton(R.mipmap.icon_back_white, R.id.qmui_topbar_item_left_back)
            .setOnClickListener {
                finish()
            }
        // Swipe-back is turned off only when the content root's first child is a SwipeBackLayout.
        val rootLayout = findViewById<View>(android.R.id.content)
        val contentLayout = rootLayout as? ViewGroup
        val child = contentLayout?.getChildAt(0)
        if (child is SwipeBackLayout) {
            child.setEnableSwipeBack(false)
        }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("变速")
        findViewById<CropView>(ViewIds.crop_view).setCropMusicResource(R.mipmap.ic_crop_video)
        findViewById<CropView>(ViewIds.crop_view).post {
            findViewById<CropView>(ViewIds.crop_view).refresh()
        }
        // Without a MediaItem under "Model" the activity closes before any player or control
        // setup.
        val model = intent.getParcelableExtra<MediaItem>("Model")
        if(model == null){
            finish()
            return
        }
        this.mMediaModel = model
        preparePlayer()
        setupControls()
        // Posting defers refresh until the current main-thread work, including the player setup
        // above, has finished.
        findViewById<CropView>(ViewIds.crop_view).post {
            findViewById<CropView>(ViewIds.crop_view).refresh()
        }
        showBannerAd(findViewById<FrameLayout>(ViewIds.bannerView), findViewById(R.id.bannerView2))
    }

    private fun setupControls() {
        // Only the first picked item is used. Picking the same path again leaves the player
        // untouched, while a new path clears prepared and rebuilds the player.
        val request = registerForActivityResult(PickContract(), ActivityResultCallback { result ->
            if(result.isSuccess()){
                val item = result.getData()[0]
                if(mMediaModel.path != item.path){
                    this.mMediaModel = item
                    prepared = false
                    preparePlayer()
                }
            }
        })

        findViewById<LinearLayout>(ViewIds.ll_select).setOnClickListener {
            val requestData = RequestData()
            requestData.setDefaults()
            request.launch(requestData)
        }
        // Index 0 is the lowest; a layout's android:enabled is not read by image buttons.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_reduce_speed).isEnabled = false
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_reduce_speed).setOnClickListener {
            // The two buttons keep speedIndex within 0..4 (speedOptions.size - 1). Reaching either
            // end disables that button, and any step re-enables the opposite one.
            speedIndex -= 1
            findViewById<TextView>(ViewIds.tv_speed_v).text = speedOptions[speedIndex].toString()
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_add_speed).isEnabled = true
            if (speedIndex == 0) {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_reduce_speed).isEnabled = false
            }
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_add_speed).setOnClickListener {
            speedIndex += 1
            findViewById<TextView>(ViewIds.tv_speed_v).text = speedOptions[speedIndex].toString()
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_reduce_speed).isEnabled = true
            if (speedIndex == speedOptions.size - 1) {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_add_speed).isEnabled = false
            }
        }

        // The same pattern bounds toneIndex to -10..10, starting from 0 in the middle.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_reduce_tone).setOnClickListener {
            toneIndex -= 1
            findViewById<TextView>(ViewIds.tv_tone_v).text = toneIndex.toString()
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_add_tone).isEnabled = true
            if (toneIndex == -10) {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_reduce_tone).isEnabled = false
            }
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_add_tone).setOnClickListener {
            toneIndex += 1
            findViewById<TextView>(ViewIds.tv_tone_v).text = toneIndex.toString()
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_reduce_tone).isEnabled = true
            if (toneIndex == 10) {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_add_tone).isEnabled = false
            }
        }
    }

    private fun preparePlayer() {
        // reset comes first so this can run again for a new file; prepare then runs synchronously
        // on the calling thread.
        player.reset()
        player.setDataSource(mMediaModel.path)
        player.isLooping = false
        player.prepare()
        player.setOnPreparedListener {
            if (!prepared) {
                val duration = TimeFormatter.format(player.duration)
                findViewById<TextView>(ViewIds.tv_crop).text = "已选：$duration"
                findViewById<TextView>(ViewIds.tv_play).text = "播放：00:00:00"
                findViewById<TextView>(ViewIds.tv_all).text = "全部：$duration"
                findViewById<TextView>(ViewIds.tv_time1).text = "00:00:00"
                findViewById<TextView>(ViewIds.tv_time2).text = duration
                findViewById<SeekBar>(ViewIds.sb_music).max = player.duration
                findViewById<SeekBar>(ViewIds.sb_music).progress = 0
                findViewById<CropView>(ViewIds.crop_view).setDuration(player.duration, this)
                // endTime starts at the full duration, so the default range is the whole file.
                endTime = player.duration
                prepared = true
            }
        }
        player.setOnCompletionListener {
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_play).setImageResource(R.mipmap.ic_play)
        }

        findViewById<TextView>(ViewIds.tv_title).text = mMediaModel.title
        // paused marks a user pause, so the progress handler keeps the position instead of
        // rewinding to startTime.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_play).setOnClickListener {
            if (player.isPlaying) {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_play).setImageResource(R.mipmap.ic_play)
                player.pause()
                paused = true
            } else {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_play).setImageResource(R.mipmap.ic_pause)
                paused = false
                player.start()
                // startProgressTimer does nothing when the timer is already running, so repeated
                // play presses add no extra tasks.
                startProgressTimer()
            }
        }
        findViewById<SeekBar>(ViewIds.sb_music).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The value shown is progress, which is relative to startTime, not the absolute
                // player position.
                findViewById<TextView>(ViewIds.tv_time1).text = TimeFormatter.format(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // While seeking is true the handler skips its updates, so the dragged thumb is not
                // overwritten.
                seeking = true
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false
                // Progress is relative, so startTime is added back: progress 3000 with startTime
                // 2000 seeks to 5000.
                player.seekTo(findViewById<SeekBar>(ViewIds.sb_music).progress + startTime)
            }
        })
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_save).setOnClickListener {
            if (toneIndex == 0 && speedIndex == 0) {
                showNormalTip(findViewById(ViewIds.topBar), "未改变，无需保存")
                return@setOnClickListener
            }
            // A range under 1000 ms is refused; for example, 2000..2900 gives 900 and stops here.
            if (endTime - startTime < 1000) {
                showNormalTip(findViewById(ViewIds.topBar), "裁剪时长最短1秒钟")
                return@setOnClickListener
            }
            // Once permission is granted the ad is shown, and processing only starts from
            // onAdClosed.
            DownloadHelper.requestPermission(this@SpeedActivity, "", object : DownloadHelper.DownloadCallback {
                override fun onGranted() {
                    showAd()
                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE")
        }
    }

    private fun startProgressTimer() {
        if (!timerRunning) {
            timerRunning = true
            // This runs while timerRunning is already true, so the stop path shuts down any old
            // executor and its finally block creates a fresh one; without it, timer would still be
            // null on the first call. It leaves timerRunning false, so it is set again for
            // onDestroy's stop.
            stopProgressTimer(false)
            timerRunning = true
            // From now on, every 50 ms the executor thread posts message 0; the handler does the
            // view work on the main thread.
            timer!!.scheduleAtFixedRate({
                progressHandler.sendEmptyMessage(0)
            }, 0, 50, TimeUnit.MILLISECONDS)
        }
    }

    private fun stopProgressTimer(destroy: Boolean) {
        // When the timer is not running this does nothing. With destroy false, a new two-thread
        // executor replaces the shut-down one; with destroy true, timer stays null.
        if (timerRunning) {
            timerRunning = false
            try {
                if (timer != null) {
                    timer!!.shutdown()
                    timer = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (!destroy) timer = ScheduledThreadPoolExecutor(2)
            }
        }
    }


    // 变速
    private fun changeSpeed(output: String?) {
        showLoading("变速中")
        // Output always goes to the music directory under a fresh file name.
        val outputPath = App.getContext().musicDir + "/" + AppUtils.createFileName() + ".mp3"
        val commandList = RxFFmpegCommandList()
        commandList.append("-i")
        // With no input path the original file is read whole. changeTone passes its trimmed temp
        // file instead, so the tempo is applied after the trim and pitch shift.
        if (output.isNullOrEmpty()) {
            commandList.append(mMediaModel.path)
        } else {
            commandList.append(output)
        }
        commandList.append("-filter_complex")
        // The factor at speedIndex goes straight into the filter; for example, index 3 gives
        // atempo=1.5.
        commandList.append("atempo=" + speedOptions[speedIndex])
        commandList.append(outputPath)
        ffmpegSubscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                hideLoading()
                // Deletes the input handed over by changeTone, the temp file, once the final file
                // exists.
                AppUtils.deleteFile(output)
                TimeFormatter.scanFile(mContext, outputPath)
                val zpModel = ZpModel()
                zpModel.path = outputPath
                // The output path is recorded through ZpModel.save() before the activity closes.
                zpModel.save()
                Toast.makeText(this@SpeedActivity, "已保存", Toast.LENGTH_SHORT).show()
                finish()
            }
            override fun onProgress(progress: Int, progressTime: Long) {
                println("Speed-progress: $progress")
            }
            override fun onCancel() {
                println("Speed-onCancel")
            }
            // On failure the loading view is hidden and an error tip is shown; the activity stays
            // open so the user can try again.
            override fun onError(message: String) {
                hideLoading()
                showErrorTip(findViewById(ViewIds.topBar), "音频有误或已被处理过！")
            }
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(ffmpegSubscriber!!)
    }

    // 变音
    private fun changeTone() {
        showLoading("变调中")
        // When speed will also change, this step writes to the temp directory and onFinish passes
        // that file to changeSpeed. Otherwise it is the final output in the music directory.
        val dir = if (speedIndex == 0) App.getContext().musicDir else App.getContext().tempDir
        val outputPath = dir + "/" + AppUtils.createFileName() + ".mp3"
        val commandList = RxFFmpegCommandList()
        commandList.append("-i")
        commandList.append(mMediaModel.path)
        commandList.append("-ss")
        // Seconds come from integer division, so fractions are dropped: startTime 2500 and endTime
        // 9499 give -ss 2 and -t 6.
        commandList.append((startTime / 1000).toString())
        commandList.append("-t")
        commandList.append(((endTime - startTime) / 1000).toString())
        commandList.append("-filter_complex")
        // asetrate scales the rate by 2^(toneIndex/12), shifting pitch by toneIndex semitones but
        // also the speed. atempo by the reciprocal restores the length: toneIndex 6 gives about
        // 67882 Hz and atempo about 0.707.
        commandList.append("aresample=48000,asetrate=48000*2^($toneIndex/12),atempo=1/2^($toneIndex/12)")
        commandList.append(outputPath)
        ffmpegSubscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                hideLoading()
                if (speedIndex == 0) {
                    TimeFormatter.scanFile(mContext, outputPath)
                    val zpModel = ZpModel()
                    zpModel.path = outputPath
                    zpModel.save()
                    Toast.makeText(this@SpeedActivity, "已保存", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    changeSpeed(outputPath)
                }
            }
            override fun onProgress(progress: Int, progressTime: Long) {
                println("Speed-Change-Tone-progress: $progress")
            }
            override fun onCancel() {
                println("Speed-Change-Tone-onCancel")
            }
            override fun onError(message: String) {
                hideLoading()
                showErrorTip(findViewById(ViewIds.topBar), "音频有误或已被处理过！")
            }
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(ffmpegSubscriber!!)
    }

    /**
     * The post runs the work after this callback returns. A tone change, when set, comes first and
     * chains into changeSpeed itself; otherwise only changeSpeed runs on the original file.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            if (toneIndex != 0) {
                changeTone()
            } else {
                changeSpeed(null)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_speed
    }

    /**
     * Called by CropView with the new range in ms, and only a changed start seeks the player.
     * Example: start 2000 and end 9000 set the seek bar max to 7000 and show 7000 ms as the
     * selected length.
     */
    override fun onRangeChanged(start: Int, end: Int) {
        if (startTime != start) {
            startTime = start
            player.seekTo(startTime)
        }
        if (endTime != end) {
            endTime = end
        }
        findViewById<TextView>(ViewIds.tv_time2).text = TimeFormatter.format(endTime - startTime)
        findViewById<TextView>(ViewIds.tv_crop).text = "已选：" + findViewById<TextView>(ViewIds.tv_time2).text
        findViewById<TextView>(ViewIds.tv_play).text = "播放：" + TimeFormatter.format(startTime)
        findViewById<SeekBar>(ViewIds.sb_music).max = endTime - startTime
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is stopped without being recreated before the player is released. The handler
        // also checks isDestroyed for any message still queued.
        stopProgressTimer(true)
        player.release()
        ffmpegSubscriber?.dispose()
    }

    override fun onPause() {
        // The position and the paused flag are only recorded when the player was playing.
        if (player.isPlaying) {
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_play).setImageResource(R.mipmap.ic_play)
            pausePosition = player.currentPosition
            player.pause()
            paused = true
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Seeks to the position saved by the last onPause that found the player playing, or 0 if
        // there was none.
        player.seekTo(pausePosition)
    }
}
