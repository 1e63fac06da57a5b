/*
 * Lets the user pick up to two audio files, trim each with a crop slider, set its volume and
 * preview it, then joins the trimmed clips into one MP3 with ffmpeg. A pick fills selectedFiles
 * and mergeList, and refreshMusicList builds one row per model with its own MediaPlayer and
 * listener objects, which change the shared models. Saving runs in order: a length check, a
 * storage permission request, an ad, and then onAdClosed calls startMerge. mergeClip trims the
 * clips one at a time into temp files and records each in pathList, and the last clip hands off to
 * concatAudio, which writes the final file and deletes the temp files.
 */
package tai.mengzhu.circle.activty

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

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

import kotlin.concurrent.thread

import tai.mengzhu.circle.App
import tai.mengzhu.circle.ViewIds
import tai.mengzhu.circle.entity.MergeModel
import tai.mengzhu.circle.entity.ZpModel
import tai.mengzhu.circle.view.CropView
import tai.mengzhu.circle.ad.BaseActivity

@SuppressLint("SetTextI18n")
class MergeActivity : BaseActivity() {

    /**
     * Kept in the same order as selectedFiles and as the rows of ll_music_list, because the
     * listeners and onPause address all three by a single index.
     */
    internal val mergeList = ArrayList<MergeModel>()
    internal val selectedFiles = ArrayList<MediaItem>()
    /**
     * Holds temp clip paths in the order they finished, which is list order because clips run one
     * after another, and concatAudio joins them in this order.
     */
    private val pathList = ArrayList<String>()
    /**
     * Holds only the subscriber of the ffmpeg step now running; each step replaces it, so
     * onDestroy disposes just that one.
     */
    private var subscriber: RxFFmpegSubscriber? = null
    /**
     * Id-to-view map, created lazily by findViewCached.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Trims mergeList[index] into its own temp file and, on finish, calls itself with index + 1,
     * so clips run strictly one at a time and the last one starts concatAudio. Times are
     * milliseconds cut to whole seconds by integer division: a start of 1500 and an end of 4700
     * give -ss 1 and -t 3.
     */
    private fun mergeClip(index: Int) {
        val outputPath = App.getContext().getTempDir() + "/temp" + index + ".mp3"
        val model = mergeList[index]
        val commands = RxFFmpegCommandList().apply {
            //输入
            append("-i")
            append(model.mediaModel.path)
            // 开始时间
            append("-ss")
            append("${model.startTime / 1000}")
            // 截取时间
            append("-t")
            append("${(model.endTime - model.startTime) / 1000}")
            //音量
            append("-af")
            // The factor comes from VolumeChangeListener, so a slider at 50 gives volume=0.5.
            append("volume=${model.volume}")
            //输出
            append(outputPath)
        }
        subscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                pathList.add(outputPath)
                if (index + 1 >= mergeList.size) {
                    concatAudio()
                } else {
                    mergeClip(index + 1)
                }
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Merge-change-progress: $progress")
            }

            override fun onCancel() {
                println("Merge-change-onCancel")
            }

            // An error ends the chain, so later clips and concatAudio do not run.
            override fun onError(message: String?) {
                hideLoading()
                showErrorTip(findViewCached<QMUITopBarLayout>(ViewIds.mTopBar), "音频有误或已被处理过！")
            }
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build()).subscribe(subscriber!!)
    }

    /**
     * Joins all temp clips through the ffmpeg concat protocol into one file under the music dir.
     */
    private fun concatAudio() {
        // The name comes from AppUtils.createFileName, and the file goes to the music directory,
        // not the temp directory.
        val output = App.getContext().getMusicDir() + "/${AppUtils.createFileName() + ".mp3"}"
        val commands = RxFFmpegCommandList().apply {
            append("-i")
            // Builds the concat input as paths joined by "|", so temp0 and temp1 give
            // "concat:<temp0>|<temp1>"; the substring drops the trailing separator.
            val sb = StringBuffer()
            sb.append("concat:")
            for (item in pathList) {
                sb.append(item)
                sb.append("|")
            }
            append(sb.toString().substring(0, sb.length - 1))
            // Stream copy joins the already encoded MP3 clips without re-encoding them.
            append("-acodec")
            append("copy")
            append(output)
        }
        subscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                // Temp files are deleted off the UI thread, and then the media scan, the ZpModel
                // record and finish() go back through runOnUiThread.
                thread {
                    // 删除临时文件
                    for (item in pathList) {
                        AppUtils.deleteFile(item)
                    }
                    runOnUiThread {
                        hideLoading()
                        TimeFormatter.scanFile(mContext, output)
                        val mSave = ZpModel()
                        mSave.path = output
                        mSave.save()
                        Toast.makeText(this@MergeActivity, "已保存", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Merge-progress: $progress")
            }

            override fun onCancel() {
                println("Merge-onCancel")
            }

            override fun onError(message: String?) {
                // Deletion runs in the background while the loading state and error tip are
                // handled at once, without waiting for it.
                thread {
                    for (item in pathList) {
                        AppUtils.deleteFile(item)
                    }
                }
                hideLoading()
                showErrorTip(findViewCached<QMUITopBarLayout>(ViewIds.mTopBar), "音频有误或已被处理过！")
            }
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build()).subscribe(subscriber!!)
    }

    private fun bindListeners() {
        // registerForActivityResult must run before the activity is started, so bindListeners
        // belongs in setup code such as initViews and must not be called later.
        val pickLauncher = registerForActivityResult(PickContract()) { result ->
            if (result.isSuccess()) {
                selectedFiles.clear()
                selectedFiles.addAll(result.getData())
                // A new pick rebuilds every model, so earlier crop and volume settings are lost,
                // and the old models' players are released.
                mergeList.forEach { it.mediaPlayer?.release() }
                mergeList.clear()
                for (item in selectedFiles) {
                    mergeList.add(MergeModel(item))
                }
                refreshMusicList()
            }
        }
        findViewCached<LinearLayout>(ViewIds.ll_add_music).setOnClickListener {
            // The picker starts from the current selection and is capped at two audio files.
            val request = RequestData()
            request.ofAudio()
            request.limit(2)
            request.selectedList(selectedFiles)
            pickLauncher.launch(request)
        }
        // Saving is gated: every clip must keep at least 1000 ms, then storage permission is
        // requested; when it is granted an ad is shown, and the merge itself starts from
        // onAdClosed.
        findViewCached<QMUIAlphaTextView>(ViewIds.qib_save).setOnClickListener {
            // 每段音频至少保留1秒
            var isValid = true
            for (model in mergeList) {
                if (model.endTime - model.startTime < 1000) {
                    isValid = false
                }
            }
            if (isValid) {
                DownloadHelper.requestPermission(this, "", object : DownloadHelper.DownloadCallback {
                    override fun onGranted() {
                        showAd()
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE")
            } else {
                showNormalTip(findViewCached<QMUITopBarLayout>(ViewIds.mTopBar), "裁剪时长最短1秒钟")
            }
        }
    }

    /**
     * Rebuilds every row from scratch and creates a new MediaPlayer per model, so callers release
     * the old players first, as the pick handler does.
     */
    private fun refreshMusicList() {
        findViewCached<LinearLayout>(ViewIds.ll_music_list).removeAllViews()
        mergeList.forEachIndexed { index, model ->
            val view = LayoutInflater.from(this)
                .inflate(R.layout.item_music, findViewCached<LinearLayout>(ViewIds.ll_music_list), false)
            // 单数位置的条目换用第二套裁剪样式
            if (index % 2 == 1) {
                view.findViewById<CropView>(ViewIds.mCropView).setCropMusicResource(R.mipmap.ic_crop_music2)
                view.findViewById<CropView>(ViewIds.mCropView).setCropLeftResource(R.mipmap.ic_crop_slider_left2)
                view.findViewById<CropView>(ViewIds.mCropView).setCropRightResource(R.mipmap.ic_crop_slider_right2)
                view.findViewById<CropView>(ViewIds.mCropView).setViewColor(Color.parseColor("#FB476A"))
            }
            // Posted so refresh runs later on the UI thread, after addView below has attached the
            // row.
            view.findViewById<CropView>(ViewIds.mCropView).post(ResetCropRunnable(view))
            view.findViewById<TextView>(ViewIds.tv_title1).text = model.mediaModel.title
            val player = MediaPlayer()
            player.setDataSource(model.mediaModel.path)
            player.isLooping = false
            // prepare() is synchronous and reads the file on the UI thread, so the player is ready
            // before the row is shown.
            player.prepare()
            player.setOnPreparedListener(MusicPreparedListener(model, view))
            player.setOnCompletionListener(MusicCompletionListener(view))
            model.mediaPlayer = player
            // Each row's listeners hold its model and view rather than a fixed index, so they keep
            // working after other rows are removed.
            view.findViewById<QMUIAlphaImageButton>(ViewIds.qib_delete)
                .setOnClickListener(RemoveMusicClickListener(model, this))
            view.findViewById<QMUIAlphaImageButton>(ViewIds.mPlayIb)
                .setOnClickListener(PlayToggleClickListener(model, view, this))
            view.findViewById<SeekBar>(ViewIds.sb_volume)
                .setOnSeekBarChangeListener(VolumeChangeListener(model, view))
            findViewCached<LinearLayout>(ViewIds.ll_music_list).addView(view)
        }
        // Merging needs at least two tracks, so the save button shows only with two or more rows;
        // RemoveMusicClickListener applies the same rule.
        if (findViewCached<LinearLayout>(ViewIds.ll_music_list).childCount >= 2) {
            findViewCached<QMUIAlphaTextView>(ViewIds.qib_save).visibility = View.VISIBLE
        } else {
            findViewCached<QMUIAlphaTextView>(ViewIds.qib_save).visibility = View.GONE
        }
    }

    private fun startMerge() {
        showLoading("合并中")
        // Cleared so temp paths from an earlier failed run are not concatenated again.
        pathList.clear()
        mergeClip(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_merge
    }

    override fun initViews() {
        findViewCached<QMUITopBarLayout>(ViewIds.mTopBar).setTitle("音频拼接")
        findViewCached<QMUITopBarLayout>(ViewIds.mTopBar).addLeftImageButton(R.mipmap.icon_back_white, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }

        // When the content root is a SwipeBackLayout, swipe-to-go-back is turned off for this
        // screen.
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(false)
        }

        bindListeners()

        showBannerAd(findViewCached<FrameLayout>(ViewIds.mAdContainer), findViewById<ViewGroup>(R.id.bannerView2))
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // The merge starts only after the ad closes, and posting defers it to a later UI-thread
        // message.
        findViewCached<QMUITopBarLayout>(ViewIds.mTopBar).post { startMerge() }
    }

    /**
     * Looks up a view once and caches it by id; a null result is stored but looked up again on the
     * next call. The cast is unchecked, so a wrong type argument fails only where the result is
     * used.
     */
    fun <T : View?> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache =

                HashMap<Int, View?>()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = this.findViewById<View>(id)
            viewCache?.set(id, view)
        }
        return view as T
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁订阅对象，防止内存泄漏
        subscriber?.dispose()
        // Each model owns the player that refreshMusicList created for it, so every player is
        // released here.
        mergeList.forEach { it.mediaPlayer?.release() }
    }

    override fun onPause() {
        super.onPause()
        // Row i matches mergeList[i], so the paused player's row gets its play icon back.
        for (i in mergeList.indices) {
            val mediaPlayer = mergeList[i].mediaPlayer
            if (mediaPlayer != null && mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                val itemView = findViewCached<LinearLayout>(ViewIds.ll_music_list).getChildAt(i)
                itemView.findViewById<QMUIAlphaImageButton>(ViewIds.mPlayIb).setImageResource(R.mipmap.ic_play1)
            }
        }
    }

}
