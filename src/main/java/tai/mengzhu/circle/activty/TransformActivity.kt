/*
 * Lets the user pick a media file, play it, choose a time range on a CropView and a target format
 * from a grid, then cuts and converts that range with an FFmpeg command. One MediaPlayer is reused
 * for each picked file, and the shared fields startTime and endTime (milliseconds) drive the seek
 * bar, the playback loop and the FFmpeg arguments alike. While playing, a scheduled executor sends
 * a message every 50 ms to a main-thread Handler, which updates the labels and rewinds at the
 * range end. The transform button checks the format and the range length, asks for storage
 * permission and calls showAd; the conversion itself starts only in onAdClosed. A finished
 * conversion is recorded as a ZpModel and closes the activity.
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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.gsonia.ecghyh.snime.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import lib.media.picker.AppUtils
import lib.media.picker.model.MediaItem
import lib.media.picker.result.contract.PickContract
import lib.media.picker.util.TimeFormatter
import lib.media.picker.util.permission.DownloadHelper

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import java.util.Locale
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import tai.mengzhu.circle.App
import tai.mengzhu.circle.ad.BaseActivity
import tai.mengzhu.circle.adapter.TransformTypeAdapter
import tai.mengzhu.circle.entity.TransformTypeModel
import tai.mengzhu.circle.entity.ZpModel
import tai.mengzhu.circle.view.CropView

@SuppressLint("SetTextI18n")
class TransformActivity : BaseActivity(), CropView.CropListener {
    /**
     * The file being edited; replaced when the picker returns a different path.
     */
    private lateinit var mediaModel: MediaItem
    /**
     * One player for the activity's life: setupPlayer resets it for each file, onDestroy releases
     * it.
     */
    private val mediaPlayer = MediaPlayer()
    private val progressHandler = ProgressHandler()
    /**
     * Created and replaced only by resetProgressExecutor; timerRunning guards both starting and
     * shutting it down.
     */
    private var progressExecutor: ScheduledThreadPoolExecutor? = null
    private var timerRunning = false
    /**
     * True while the user drags the seek bar, so the handler leaves the thumb alone.
     */
    private var seeking = false
    /**
     * Tells a user pause apart from a finished or out-of-range player, which the handler rewinds.
     */
    private var paused = false
    /**
     * Range bounds in absolute player milliseconds; endTime starts at the full duration once the
     * file is prepared.
     */
    private var startTime = 0
    private var endTime = 0
    /**
     * Makes the prepared listener fill the labels once per file; cleared when another file is
     * picked.
     */
    private var prepared = false
    /**
     * Written only in onPause while playing, so onResume seeks to 0 until such a pause happens.
     */
    private var savedPosition = 0
    private var convertSubscriber: RxFFmpegSubscriber? = null

    override fun initViews() {
        val topBar: QMUITopBarLayout = findViewById(R.id.topbar)
        topBar.setTitle("格式转换")
        topBar.addLeftImageButton(R.mipmap.icon_back_white, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
        val crop: CropView = findViewById(R.id.crop)
        crop.setCropMusicResource(R.mipmap.ic_crop_video)
        // Posted so refresh runs later on the UI thread, once the view is attached.
        crop.post { findViewById<CropView>(R.id.crop).refresh() }
        // Without the "Model" extra the activity finishes and returns before any player or
        // listener is set up.
        mediaModel = intent.getParcelableExtra<MediaItem>("Model") ?: run {
            finish()
            return
        }

        // Needs mediaModel, so it must follow the extra check above.
        setupPlayer()

        (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0).apply {
            if (this is SwipeBackLayout) {
                this.setEnableSwipeBack(false)
            }
        }

        crop.post {
            findViewById<CropView>(R.id.crop).refresh()
        }

        // The Activity Result API requires registering before the activity is started; the
        // callback uses only the first picked item.
        val pickLauncher =
            registerForActivityResult(PickContract()) {
                if (it.isSuccess) {
                    val item: MediaItem = it.getData()[0]
                    // Picking the same path again does nothing; a new path re-runs setupPlayer,
                    // which also resets the chosen format to the adapter's default.
                    if (mediaModel.path != item.path) {
                        mediaModel = item
                        prepared = false
                        setupPlayer()
                    }
                }
            }

        findViewById<LinearLayout>(R.id.llChooseFile).setOnClickListener(LaunchClickListener(pickLauncher))

        showBannerAd(findViewById<FrameLayout>(R.id.adContainerView), findViewById<ViewGroup>(R.id.bannerView2))
    }

    /**
     * Conversion starts here rather than in the button handler; posting defers it until the
     * current UI work is done.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        findViewById<QMUITopBarLayout>(R.id.topbar).post { convertMedia() }
    }

    /**
     * Only a changed start seeks the player, so moving just the end handle does not interrupt
     * playback.
     */
    override fun onRangeChanged(startMs: Int, endMs: Int) {
        if (startTime != startMs) {
            startTime = startMs
            mediaPlayer.seekTo(startMs)
        }
        if (endTime != endMs)
            endTime = endMs

        findViewById<TextView>(R.id.tv_time2).text = TimeFormatter.format(endTime - startTime)
        findViewById<TextView>(R.id.tv_crop).text =
            "已选：" + findViewById<TextView>(R.id.tv_time2).text
        findViewById<TextView>(R.id.tv_play).text = "播放：" + TimeFormatter.format(startTime)
        // The seek bar measures offsets from startTime: start 2000 and end 9500 give max 7500.
        findViewById<SeekBar>(R.id.sb_music).max = endTime - startTime
    }

    /**
     * Bound to the main looper so ticks sent from the executor thread touch views on the UI
     * thread.
     */
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Ticks are ignored while the user drags the seek bar, so the thumb is not pulled
            // back, and after onDestroy has released the player.
            if (seeking || isDestroyed) return
            // Absolute position; the seek bar gets it minus startTime, so position 5000 with start
            // 2000 shows progress 3000.
            val currentPosition = mediaPlayer.currentPosition
            if (mediaPlayer.isPlaying && currentPosition < endTime) {
                findViewById<TextView>(R.id.tv_play).text = "播放：" + TimeFormatter.format(currentPosition)
                findViewById<SeekBar>(R.id.sb_music).progress = currentPosition - startTime
            } else if (!paused) {
                // Stopped or past endTime: back to startTime. A player the user paused keeps its place.
                if (mediaPlayer.isPlaying) mediaPlayer.pause()
                // The timer keeps ticking after this, so while stopped and not paused every tick
                // seeks to startTime again.
                mediaPlayer.seekTo(startTime)
                findViewById<QMUIAlphaImageButton>(R.id.ib).setImageResource(R.mipmap.ic_play)
                findViewById<TextView>(R.id.tv_play).text = "播放：" + TimeFormatter.format(startTime)
                findViewById<SeekBar>(R.id.sb_music).progress = 0
            }
        }
    }

    /**
     * prepare() is synchronous, so the file is loaded before the listeners below are wired; every
     * call replaces all listeners and the format adapter.
     */
    private fun setupPlayer() {
        mediaPlayer.reset()
        mediaPlayer.setDataSource(mediaModel.path)
        mediaPlayer.isLooping = false
        mediaPlayer.prepare()
        mediaPlayer.setOnPreparedListener {
            if (!prepared) {
                val duration = TimeFormatter.format(mediaPlayer.duration)
                findViewById<TextView>(R.id.tv_crop).text = "已选：$duration"
                findViewById<TextView>(R.id.tv_play).text = "播放：00:00:00"
                findViewById<TextView>(R.id.tv_all).text = "全部：$duration"
                findViewById<TextView>(R.id.tv_time1).text = "00:00:00"
                findViewById<TextView>(R.id.tv_time2).text = duration
                findViewById<SeekBar>(R.id.sb_music).max = mediaPlayer.duration
                findViewById<SeekBar>(R.id.sb_music).progress = 0
                // Passing this registers the activity as the CropListener that receives
                // onRangeChanged.
                findViewById<CropView>(R.id.crop).setDuration(mediaPlayer.duration, this)
                // startTime is not touched here, only the end of the range.
                endTime = mediaPlayer.duration
                prepared = true
            }
        }
        mediaPlayer.setOnCompletionListener { findViewById<QMUIAlphaImageButton>(R.id.ib).setImageResource(R.mipmap.ic_play) }
        findViewById<TextView>(R.id.tv_title).text = mediaModel.title
        // Starting playback also starts the timer; a second start is a no-op because of the
        // timerRunning check.
        findViewById<QMUIAlphaImageButton>(R.id.ib).setOnClickListener {
            if (mediaPlayer.isPlaying) {
                findViewById<QMUIAlphaImageButton>(R.id.ib).setImageResource(R.mipmap.ic_play)
                mediaPlayer.pause()
                paused = true
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.ib).setImageResource(R.mipmap.ic_pause)
                paused = false
                mediaPlayer.start()
                startProgressTimer()
            }
        }
        findViewById<SeekBar>(R.id.sb_music).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_time1).text = TimeFormatter.format(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false
                // Progress is relative to the range: start 2000 and progress 1500 seek to 3500.
                mediaPlayer.seekTo(findViewById<SeekBar>(R.id.sb_music).progress + startTime)
            }
        })

        val mAdapter = TransformTypeAdapter()
        // The format defaults to the adapter's selected item; a click changes it only when
        // selectPosition returns true.
        transformType = mAdapter.selectedItem
        mAdapter.setOnItemClickListener { _: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, _: View, i: Int ->
            if (mAdapter.selectPosition(i))
                transformType = mAdapter.getItem(i)
        }
        findViewById<RecyclerView>(R.id.recycler_transform).layoutManager = GridLayoutManager(this, 3)
        (findViewById<RecyclerView>(R.id.recycler_transform).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.recycler_transform).adapter = mAdapter
        findViewById<QMUIAlphaImageButton>(R.id.ibTransform).setOnClickListener {
            // The extension check ignores case, so "a.MP3" with type "mp3" shows a tip; a null
            // type skips the check.
            if (transformType.type != null && mediaModel.path.substringAfterLast(".").equals(transformType.type, true)) {
                showNormalTip(findViewById<QMUITopBarLayout>(R.id.topbar), "未改变格式，无需转换")
            } else if (endTime - startTime >= 1000)
                DownloadHelper.requestPermission(this@TransformActivity, "", object : DownloadHelper.DownloadCallback {
                    override fun onGranted() {
                        showAd()
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE")
            else
                showNormalTip(findViewById<QMUITopBarLayout>(R.id.topbar), "裁剪时长最短1秒钟")
        }
    }

    private fun startProgressTimer() {
        // Returns at once when a timer already runs.
        if (timerRunning) return
        timerRunning = true
        resetProgressExecutor(false)
        // The reset cleared the flag; set again, it lets onDestroy's reset shut this timer down.
        timerRunning = true
        // No initial delay, then one tick every 50 ms.
        progressExecutor!!.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                progressHandler.sendEmptyMessage(0)
            }
        }, 0, 50, TimeUnit.MILLISECONDS)
    }

    // Shuts down the current executor and, unless only destroying, replaces it with a new one.
    private fun resetProgressExecutor(isOnlyDestory: Boolean) {
        // Returns early when no timer runs, so destroying before any playback does nothing.
        if (!timerRunning) return
        timerRunning = false
        try {
            if (progressExecutor != null) {
                progressExecutor!!.shutdown()
                progressExecutor = null
            }
            // This return still runs the finally block, which creates no executor when only
            // destroying.
            if (isOnlyDestory) return
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even if shutdown threw, so a non-destroy reset always leaves a fresh two-thread
            // executor.
            if (!isOnlyDestory) progressExecutor = ScheduledThreadPoolExecutor(2)
        }
    }

    /**
     * Set in setupPlayer, which must run before convertMedia reads it.
     */
    private lateinit var transformType: TransformTypeModel
    private fun convertMedia() {
        showLoading("转换中")
        // Written to the app's music directory under a generated name, with the format type
        // lowercased as the extension.
        val outputPath =
            "${App.getContext().musicDir}/${AppUtils.createFileName()}.${transformType.type?.lowercase(Locale.CHINA)}"
        val transformList = RxFFmpegCommandList()
        transformList.append("-i")
        transformList.append(mediaModel.path)
        // Integer division truncates both values: start 2500 and end 9800 give "-ss 2" and "-t 7".
        transformList.append("-ss")
        transformList.append((startTime / 1000).toString())
        transformList.append("-t")
        transformList.append(((endTime - startTime) / 1000).toString())
        // The format's extra arguments are split on single spaces and go between the timing
        // options and the output path; a null cmd adds none.
        transformType.cmd?.split(" ")?.forEach {
            transformList.append(it)
        }

        transformList.append(outputPath)
        // Kept in a field so onDestroy can dispose a conversion still running.
        convertSubscriber = object : RxFFmpegSubscriber() {
            // On success the file is scanned, saved as a ZpModel record, and the activity closes.
            override fun onFinish() {
                println("Transform-onFinish")
                hideLoading()
                TimeFormatter.scanFile(mContext, outputPath)
                val recentAdd = ZpModel()
                recentAdd.path = outputPath
                recentAdd.save()
                Toast.makeText(this@TransformActivity, "已保存", Toast.LENGTH_SHORT).show();
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Transform-progress: $progress")
            }

            override fun onCancel() {
                println("Transform-onCancel")
            }

            // On failure only the loading view is hidden and an error shown; the activity stays
            // open.
            override fun onError(message: String) {
                hideLoading()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topbar), "音频有误或已被处理过！")
            }
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(transformList.build())
            .subscribe(convertSubscriber!!)
    }

    /**
     * Stops the timer, releases the player, then disposes the conversion; ticks already queued are
     * dropped by the handler's isDestroyed check.
     */
    override fun onDestroy() {
        super.onDestroy()
        resetProgressExecutor(true)
        mediaPlayer.release()
        convertSubscriber?.dispose()
    }

    override fun getLayoutId(): Int =
        R.layout.activity_transform

    override fun onPause() {
        // Only a playing player is recorded and paused; setting paused keeps the handler from
        // rewinding it.
        if (mediaPlayer.isPlaying) {
            findViewById<QMUIAlphaImageButton>(R.id.ib).setImageResource(R.mipmap.ic_play)
            savedPosition = mediaPlayer.currentPosition
            mediaPlayer.pause()
            paused = true
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer.seekTo(savedPosition)
    }

}
