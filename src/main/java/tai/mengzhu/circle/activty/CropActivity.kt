/*
 * Lets the user pick a stretch of an audio item, listen to it, and save it as a new mp3. The item
 * arrives as a MediaItem extra, or later from the picker, and prepareMediaPlayer loads it and
 * fills the labels. CropView then reports the chosen range through onRangeChanged, which keeps
 * cropStart and cropEnd in player milliseconds. Pressing play starts a 50 ms timer, and
 * ProgressHandler turns its ticks into label and bar updates, rewinding to cropStart once playback
 * passes cropEnd. Saving needs a range of at least one second and a granted storage permission,
 * then shows an ad; the FFmpeg crop itself starts from onAdClosed and, on success, records the
 * file and closes the screen.
 */
package tai.mengzhu.circle.activty

import android.Manifest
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
import androidx.activity.result.ActivityResultLauncher
import com.gsonia.ecghyh.snime.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import lib.media.picker.AppUtils
import lib.media.picker.model.MediaItem
import lib.media.picker.model.RequestData
import lib.media.picker.result.PickResult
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
class CropActivity : BaseActivity(), CropView.CropListener {

    /**
     * Builds a RequestData with its defaults on every click and hands it to the picker launcher;
     * the pick comes back to the callback registered in initViews.
     */
    private class LaunchClickListener(private val launcher: ActivityResultLauncher<RequestData>) : View.OnClickListener {
        override fun onClick(v: View?) {
            val requestData = RequestData()
            requestData.setDefaults()
            launcher.launch(requestData)
        }
    }

    /**
     * The item being cropped; set in initViews from the "Model" extra and replaced when the picker
     * returns a different path.
     */
    private lateinit var mMediaModel: MediaItem
    private val mediaPlayer = MediaPlayer()
    /**
     * Guards the prepared listener so the labels, bar and CropView duration are set once per
     * loaded item; it is cleared before a newly picked item is prepared.
     */
    private var prepared = false
    /**
     * Range bounds in player milliseconds. cropEnd is set to the full duration once the item is
     * prepared, and both bounds then follow CropView through onRangeChanged.
     */
    private var cropStart = 0
    private var cropEnd = 0
    /**
     * True while the user drags the seek bar, so timer ticks don't move the thumb under the
     * finger.
     */
    private var seeking = false
    /**
     * Set by a user pause or by onPause; while true, ProgressHandler does not rewind the stopped
     * player to cropStart.
     */
    private var paused = false
    /**
     * Saved in onPause and restored in onResume; it stays 0 until the activity is paused while
     * playing.
     */
    private var pausePosition = 0
    /**
     * Kept so onDestroy can dispose a crop that is still running.
     */
    private var ffmpegSubscriber: RxFFmpegSubscriber? = null
    /**
     * Both startTimer and stopTimer key off this flag; it is true from the first play until
     * onDestroy.
     */
    private var scheduled = false
    private var executor: ScheduledThreadPoolExecutor? = null
    private val progressHandler = ProgressHandler()

    /**
     * Runs on the main looper, so the view updates below are on the UI thread. It receives the 50
     * ms ticks from startTimer. While the user drags the bar, ticks are ignored so the thumb is
     * not pulled back, and so are ticks that arrive after onDestroy has released the player.
     */
    inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (seeking || isDestroyed) {
                return
            }
            val position = mediaPlayer.currentPosition
            // The bar measures from the range start: with cropStart 2000 and the player at 5000,
            // the bar shows 3000.
            if (mediaPlayer.isPlaying && position < cropEnd) {
                val playPosition = findViewById<TextView>(ViewIds.tv_play)
                playPosition.text = "播放：" + TimeFormatter.format(position)
                val seekbar = findViewById<SeekBar>(ViewIds.sb_music)
                seekbar.progress = position - cropStart
            } else if (!paused) {
                // Playback has stopped or reached cropEnd. Rewind to the crop start and reset the
                // button, label and bar. A player the user paused keeps its place.
                if (mediaPlayer.isPlaying) {
                    // 1、播放过程停止
                    mediaPlayer.pause()
                }
                // 2、播放到了最后：回到开头/停止播放，此时需要seekTo();3、其他情况
                mediaPlayer.seekTo(cropStart)
                findViewById<QMUIAlphaImageButton>(ViewIds.btn_play).setImageResource(R.mipmap.ic_play)
                val playPosition = findViewById<TextView>(ViewIds.tv_play)
                playPosition.text = "播放：" + TimeFormatter.format(cropStart)
                val seekbar = findViewById<SeekBar>(ViewIds.sb_music)
                seekbar.progress = 0
            }
        }
    }

    private fun prepareMediaPlayer() {
        // reset lets the same player take a new item from the picker; prepare blocks until the
        // source is ready.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(mMediaModel.path)
        mediaPlayer.isLooping = false
        mediaPlayer.prepare()
        mediaPlayer.setOnPreparedListener {
            if (!prepared) {
                val duration = TimeFormatter.format(mediaPlayer.duration)
                val tvCrop = findViewById<TextView>(ViewIds.tv_crop)
                tvCrop.text = "已选：$duration"
                val tvPlay = findViewById<TextView>(ViewIds.tv_play)
                tvPlay.text = "播放：00:00:00"
                val tvTotal = findViewById<TextView>(ViewIds.tv_all)
                tvTotal.text = "全部：$duration"
                val tvCropStart = findViewById<TextView>(ViewIds.tv_time1)
                tvCropStart.text = "00:00:00"
                val tvCropEnd = findViewById<TextView>(ViewIds.tv_time2)
                tvCropEnd.text = duration

                val seekbar = findViewById<SeekBar>(ViewIds.sb_music)
                // The bar spans the whole item at first; onRangeChanged narrows it to the range
                // length.
                seekbar.max = mediaPlayer.duration
                seekbar.progress = 0
                findViewById<CropView>(ViewIds.crop_view).setDuration(mediaPlayer.duration, this)
                cropEnd = mediaPlayer.duration
                prepared = true
            }
        }
        // Only the icon is reset here; the rewind to cropStart comes from the next timer tick.
        mediaPlayer.setOnCompletionListener {
            findViewById<QMUIAlphaImageButton>(ViewIds.btn_play).setImageResource(R.mipmap.ic_play)
        }
        val title = findViewById<TextView>(ViewIds.tv_title)
        title.text = mMediaModel.title
        // Toggles playback. Pausing sets paused so the timer leaves the position alone; starting
        // clears it and makes sure the tick timer is running.
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_play).setOnClickListener {
            if (mediaPlayer.isPlaying) {
                findViewById<QMUIAlphaImageButton>(ViewIds.btn_play).setImageResource(R.mipmap.ic_play)
                mediaPlayer.pause()
                paused = true
            } else {
                findViewById<QMUIAlphaImageButton>(ViewIds.btn_play).setImageResource(R.mipmap.ic_pause)
                paused = false
                mediaPlayer.start()
                startTimer()
            }
        }
        val seekbar = findViewById<SeekBar>(ViewIds.sb_music)
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // 用于显示滑条的进度,并显示播放时间
                val tvCropStart = findViewById<TextView>(ViewIds.tv_time1)
                tvCropStart.text = TimeFormatter.format(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // 用于标记用户手动拖动滑条
                seeking = true
            }

            // The bar's progress is an offset into the range, so the seek adds cropStart: progress
            // 1500 with cropStart 4000 seeks to 5500.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                mediaPlayer.seekTo(cropStart + seekbar.progress)
            }

        })
        findViewById<QMUIAlphaTextView>(ViewIds.tv_save).setOnClickListener {
            // Ranges shorter than 1000 ms are refused: a range from 2000 to 2800 gives 800 and
            // only shows the tip.
            if (cropEnd - cropStart < 1000){
                showNormalTip(findViewById<QMUITopBarLayout>(ViewIds.topbar), "裁剪时长最短1秒钟")
            } else {
                DownloadHelper.requestPermission(
                    this,
                    "保存音频",
                    object : DownloadHelper.DownloadCallback {
                        // Once storage access is granted an ad is shown; the crop itself starts in
                        // onAdClosed.
                        override fun onGranted() {
                            showAd()
                        }
                    },
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_crop
    }

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).also {
            it.setTitle("裁剪")
            it.addLeftImageButton(
                R.mipmap.icon_back_white,
                R.id.qmui_topbar_item_left_back
            )
                .setOnClickListener { finish() }
        }
        findViewById<CropView>(ViewIds.crop_view).setCropMusicResource(R.mipmap.ic_crop_video)
        // Posted so refresh runs on the UI thread after the current pass rather than during
        // initViews.
        findViewById<CropView>(ViewIds.crop_view).post {
            findViewById<CropView>(ViewIds.crop_view).refresh()
        }
        // Without the extra the screen closes, and the return skips the player setup and the rest
        // of initViews.
        mMediaModel = intent.getParcelableExtra<MediaItem>("Model") ?: let {
            finish()
            return
        }
        prepareMediaPlayer()
        // Turns off swipe-to-go-back when the content's first child is a SwipeBackLayout.
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout)
                .setEnableSwipeBack(false)
        }
        findViewById<CropView>(ViewIds.crop_view).post {
            findViewById<CropView>(ViewIds.crop_view).refresh()
        }
        val getVideo = registerForActivityResult(PickContract(), object : ActivityResultCallback<PickResult> {
            override fun onActivityResult(result: PickResult) {
                if (result.isSuccess) {
                    // Only the first picked item is used; picking the path that is already loaded
                    // changes nothing.
                    val item = result.data[0]
                    if (mMediaModel.path != item.path) {
                        mMediaModel = item
                        // Clearing the flag lets the prepared listener refill the labels and reset
                        // cropEnd for the new item.
                        prepared = false
                        prepareMediaPlayer()
                    }
                }
            }
        })
        findViewById<LinearLayout>(ViewIds.layout_pick).setOnClickListener(LaunchClickListener(getVideo))
        showBannerAd(findViewById<FrameLayout>(ViewIds.ad_container), findViewById<ViewGroup>(R.id.bannerView2))
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posted so the crop starts on the UI thread after the ad callback has returned.
        findViewById<QMUITopBarLayout>(ViewIds.topbar).post { cropAndSave() }
    }

    private fun cropAndSave() {
        showLoading("裁剪中")
        // The output goes to the app's music directory under a freshly generated name with an mp3
        // extension.
        val musicFile = "${App.getContext().getMusicDir()}/${AppUtils.createFileName()}.mp3"
        val commandList = RxFFmpegCommandList()
        commandList.append("-i")
        commandList.append(mMediaModel.path)
        commandList.append("-ss")
        // FFmpeg gets whole seconds, because integer division drops the milliseconds: cropStart
        // 2500 and cropEnd 7900 give -ss 2 -t 5.
        commandList.append((cropStart / 1000).toString())
        commandList.append("-t")
        commandList.append(((cropEnd - cropStart) / 1000).toString())
        commandList.append(musicFile)
        ffmpegSubscriber = object : RxFFmpegSubscriber() {
            override fun onCancel() {
                println("Crop-onCancel")
            }

            // Hides the loading view and shows an error tip; the screen stays open so another
            // range or item can be tried.
            override fun onError(message: String) {
                hideLoading()
                val topBar = findViewById<QMUITopBarLayout>(ViewIds.topbar)
                showErrorTip(topBar, "音频有误或已被处理过！")
            }

            // On success the new file is scanned, recorded as a ZpModel, announced with a toast,
            // and the screen closes.
            override fun onFinish() {
                hideLoading()
                TimeFormatter.scanFile(mContext, musicFile)
                val model = ZpModel()
                model.path = musicFile
                model.save()
                Toast.makeText(this@CropActivity, "已保存", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Crop-progress: $progress")
            }
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(ffmpegSubscriber!!)
    }

    /**
     * CropView calls this with the new bounds in ms. The player seeks only when the start moves,
     * so dragging the end leaves playback where it is. For example, start 3000 and end 10000 show
     * the 7000 ms length in both labels and set the bar max to 7000.
     */
    override fun onRangeChanged(start: Int, end: Int) {
        if (cropStart != start) {
            cropStart = start
            mediaPlayer.seekTo(start)
        }
        if (cropEnd != end) {
            cropEnd = end
        }
        val tvCropEnd = findViewById<TextView>(ViewIds.tv_time2)
        tvCropEnd.text = TimeFormatter.format(cropEnd - cropStart)
        val tvCrop = findViewById<TextView>(ViewIds.tv_crop)
        tvCrop.text = "已选：${tvCropEnd.text}"
        val tvPlay = findViewById<TextView>(ViewIds.tv_play)
        tvPlay.text = "播放：" + TimeFormatter.format(cropStart)
        val seekbar = findViewById<SeekBar>(ViewIds.sb_music)
        seekbar.max = cropEnd - cropStart
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopTimer(true) shuts the executor down without creating a new one. Ticks that are
        // already queued are dropped by ProgressHandler's isDestroyed check.
        stopTimer(true)
        mediaPlayer.release()
        ffmpegSubscriber?.dispose()
    }

    override fun onPause() {
        // Only a playing player is paused and its position remembered; otherwise pausePosition
        // keeps its last value.
        if (mediaPlayer.isPlaying) {
            findViewById<QMUIAlphaImageButton>(ViewIds.btn_play).setImageResource(R.mipmap.ic_play)
            pausePosition = mediaPlayer.currentPosition
            mediaPlayer.pause()
            paused = true
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This also runs when the screen first starts, and then it seeks to 0.
        mediaPlayer.seekTo(pausePosition)
    }

    private fun startTimer() {
        // The flag is set before stopTimer so that its branch runs. That branch shuts down any
        // previous executor and creates a new one before executor!! is used. stopTimer clears the
        // flag, so it is set again: the timer runs until onDestroy's stopTimer(true) shuts it down.
        if (!scheduled) {
            scheduled = true
            stopTimer(false)
            scheduled = true
            // Each tick only sends message 0 to the main-thread handler, so the pool threads never
            // touch views.
            executor!!.scheduleAtFixedRate({
                progressHandler.sendEmptyMessage(0)
            }, 0, 50, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Does nothing when scheduled is false. Otherwise it shuts down any current executor. With
     * release false, the finally block leaves a new two-thread executor ready even if shutdown
     * throws; with release true, executor stays null.
     */
    private fun stopTimer(release: Boolean) {
        if (scheduled) {
            scheduled = false
            try {
                if (executor != null) {
                    executor!!.shutdown()
                    executor = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (!release) {
                    executor = ScheduledThreadPoolExecutor(2)
                }
            }
        }
    }

}
