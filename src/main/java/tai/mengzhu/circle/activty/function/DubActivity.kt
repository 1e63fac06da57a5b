/*
 * Mixes an audio track picked by the user into the current video. The picker returns one audio
 * item, and applyMusic loads it into a MediaPlayer. The player's prepared callback hands the track
 * length to CropView, whose range callback keeps startMs and endMs in milliseconds. exportVideo
 * first checks that a track exists and that the range is at least one second. It then builds an
 * ffmpeg command that trims the music, mixes it with the video's own audio and copies the video
 * stream. On success the file is scanned, an ExportDoneEvent is posted and the activity finishes.
 */
package tai.mengzhu.circle.activty.function

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.gsonia.ecghyh.snime.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import org.greenrobot.eventbus.EventBus
import lib.media.picker.AppUtils
import lib.media.picker.model.MediaItem
import lib.media.picker.model.RequestData
import lib.media.picker.result.contract.PickContract
import lib.media.picker.util.TimeFormatter
import org.jetbrains.anko.startActivity
import tai.mengzhu.circle.App
import tai.mengzhu.circle.ViewIds
import tai.mengzhu.circle.util.ExportDoneEvent
import tai.mengzhu.circle.view.CropView
import java.io.File

/**
 * 视频添加音乐
 */
@SuppressLint("SetTextI18n")
class DubActivity : BaseFunctionActivity() {

    /**
     * Filled on demand by find; ids that resolve to null are looked up again on later calls.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Empty means no track was picked; exportVideo refuses to run in that case.
     */
    private var musicPath = ""
    /**
     * One player is reused for every pick through reset and is released in onDestroy.
     */
    private val musicPlayer = MediaPlayer()
    /**
     * Millisecond bounds of the music selection; endMs starts at the full track length once the
     * track is prepared.
     */
    private var startMs = 0
    private var endMs = 0
    /**
     * Cleared on each new pick so the new track's length is pushed to CropView.
     */
    private var musicPrepared = false

    override fun getLayoutId() = R.layout.activity_fun_dub

    override fun initViews() {
        super.initViews()
        find<QMUITopBarLayout>(ViewIds.topBar).setTitle("添加音乐").setTextColor(Color.WHITE)
        showBannerAd(find(ViewIds.adLayout))

        // Registered in initViews so it exists before the activity starts; only the first returned
        // item is used, and only on success.
        val launcher = registerForActivityResult(PickContract()) { result ->
            if (result.isSuccess()) applyMusic(result.getData()[0])
        }

        find<QMUIAlphaImageButton>(ViewIds.qibAddMusic).setOnClickListener {
            // Asks for a single audio item.
            val data = RequestData()
            data.setDefaults()
            data.ofAudio()
            data.title("本地音乐")
            data.themeColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            data.limit(1)
            data.single(true)
            launcher.launch(data)
        }

        // Tapping the row acts like tapping the add button.
        find<LinearLayout>(ViewIds.addMusicLayout).setOnClickListener {
            find<QMUIAlphaImageButton>(ViewIds.qibAddMusic).performClick()
        }
    }

    private fun applyMusic(item: MediaItem) {
        musicPath = item.path
        musicPrepared = false
        find<QMUIAlphaImageButton>(ViewIds.qibAddMusic).visibility = View.GONE
        find<ConstraintLayout>(ViewIds.clMusic).visibility = View.VISIBLE
        find<TextView>(ViewIds.tvMusic).text = item.title
        // Posted so that refresh runs after the view has been laid out.
        find<CropView>(ViewIds.cutAudioView).post {
            find<CropView>(ViewIds.cutAudioView).refresh()
        }
        // Returns the player to idle so a second pick can set a new data source.
        musicPlayer.reset()
        musicPlayer.setDataSource(musicPath)
        musicPlayer.setOnPreparedListener {
            if (musicPrepared) return@setOnPreparedListener
            find<TextView>(ViewIds.tvTime1).text = "00:00"
            find<TextView>(ViewIds.tvTime2).text = TimeFormatter.formatShort(it.duration)
            find<CropView>(ViewIds.cutAudioView).setDuration(it.duration, object : CropView.CropListener {
                override fun onRangeChanged(start: Int, end: Int) {
                    // Playback seeks only when the start moves, so dragging just the end leaves it
                    // in place.
                    if (startMs != start) {
                        startMs = start
                        musicPlayer.seekTo(startMs)
                    }
                    if (endMs != end) endMs = end
                    find<TextView>(ViewIds.tvTime1).text = TimeFormatter.formatShort(start)
                    find<TextView>(ViewIds.tvTime2).text = TimeFormatter.formatShort(end)
                }
            })
            endMs = it.duration
            musicPrepared = true
        }
        // This is the blocking prepare variant.
        musicPlayer.prepare()
    }

    override fun exportVideo() {
        if (musicPath.isEmpty()) {
            showNormalTip(find(ViewIds.topBar), "未添加音乐，无需导出")
            return
        }
        // For example, a range of 2500 to 3200 is only 700 ms and is refused.
        if (endMs - startMs < 1000) {
            showNormalTip(find(ViewIds.topBar), "音乐裁剪时长最短1s")
            return
        }
        showLoading("正在导出")
        // The video file's own extension, e.g. "/x.y/clip.mp4" gives ".mp4".
        val outPath = App.getContext().getVideoDir() + "/VID_" + AppUtils.createFileName() +
                "." + File(videoPath).extension
        val cmd = RxFFmpegCommandList()
        cmd.append("-i").append(videoPath)
        // Division truncates to whole seconds, e.g. 2500 and 9800 give -ss 2 -t 7. These options
        // come before the second -i, so they trim the music input.
        cmd.append("-ss").append((startMs / 1000).toString()).append("-t").append(((endMs - startMs) / 1000).toString())
        cmd.append("-i").append(musicPath)
        // amix mixes the video's audio [0:a] with the music [1:a]. duration=first ends the mix
        // with the video's audio. The mixed [aout] and the first video stream, copied without
        // re-encoding, are mapped to the output.
        cmd.append("-filter_complex").append("[0:a][1:a]amix=inputs=2:duration=first[aout]").append("-map").append("[aout]")
                .append("-c:v").append("copy").append("-map").append("0:v:0")
        cmd.append(outPath)
        // The observer gets outPath so success handling can use the saved file.
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmd.build()).subscribe(createExportObserver(outPath))
    }

    override fun showErrorDialog(message: String?) {
        val builder = QMUIDialog.MessageDialogBuilder(mContext)
        // A fallback message is used when the message is null or empty.
        builder.setMessage(if (message.isNullOrEmpty()) "添加音乐失败，视频或音频有误或格式不支持！" else message)
        // The dialog can't be cancelled, so only the button closes it.
        builder.setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .addAction("确定", DismissListener)
                .show()
    }

    override fun onExportSuccess(savePath: String) {
        // The new file is scanned so other apps can see it, then the event is posted and the
        // screen closes.
        TimeFormatter.scanFile(mContext, savePath)
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(ExportDoneEvent())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super, so the player is freed last.
        musicPlayer.release()
    }

    /**
     * Looks up a view by id, remembering it for later calls.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> find(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }

    companion object Launcher {
        fun start(context: Context?, media: String) {
            context?.startActivity<DubActivity>("videoPath" to media)
        }
    }

    /**
     * Stateless and shared by every dialog; it only closes the dialog.
     */
    private object DismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
}
