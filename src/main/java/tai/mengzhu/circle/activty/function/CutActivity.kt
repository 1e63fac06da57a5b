/*
 * Plays the chosen video and lets the user pick a time range on a range seek bar, then exports
 * that range as a new file through EpEditor. Setup runs only when checkVideoPath passes. The
 * prepared callback wires the seek bar once, using the duration in milliseconds, and turns the
 * chosen bounds into whole seconds in startSec and endSec. exportVideo later reads those fields.
 * onPause stores the playback position and onResume seeks back to it.
 */
package tai.mengzhu.circle.activty.function

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import com.gsonia.ecghyh.snime.R
import com.jaygoo.widget.RangeSeekBar
import org.jetbrains.anko.startActivity
import tai.mengzhu.circle.App
import tai.mengzhu.circle.ViewIds
import lib.media.picker.AppUtils
import lib.media.picker.util.TimeFormatter
import java.io.File

/**
 * 视频剪辑
 */
class CutActivity : BaseFunctionActivity() {

    /**
     * Created on first use by find; a null lookup is stored as null, so the next call looks the id
     * up again.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Whole seconds, truncated from the seek bar's milliseconds; both stay 0 until the range
     * listener fires.
     */
    private var startSec = 0
    private var endSec = 0
    /**
     * Position in milliseconds taken in onPause; onResume and each prepare seek back to it.
     */
    private var savedPosition = 0
    /**
     * Set after the first prepare so a later prepare neither registers the listener again nor
     * resets the chosen range.
     */
    private var prepared = false

    override fun getLayoutId() = R.layout.activity_fun_cut

    override fun initViews() {
        setupTopBar(find(ViewIds.topBar), "视频剪辑")
        // On failure the video and banner are not set up.
        if (!checkVideoPath()) return
        setupVideo()
        val adLayout: FrameLayout = find(ViewIds.adLayout)
        val bannerLayout: FrameLayout = find(ViewIds.bannerLayout)
        showBannerAd(adLayout, bannerLayout)
    }

    private fun setupVideo() {
        val videoView = find<VideoView>(ViewIds.videoView)
        videoView.setOnPreparedListener {
            if (!videoView.isPlaying) {
                videoView.seekTo(savedPosition)
                videoView.start()
            }
            // Playback resumes on every prepare, but the seek bar setup below runs only once.
            if (prepared) return@setOnPreparedListener
            find<RangeSeekBar>(ViewIds.sbRangeTime).setOnRangeChangedListener(object : com.jaygoo.widget.OnRangeChangedListener {
                override fun onRangeChanged(view: RangeSeekBar, min: Float, max: Float, fromUser: Boolean) {
                    find<RangeSeekBar>(ViewIds.sbRangeTime).leftSeekBar.setIndicatorText(TimeFormatter.formatShort(min.toInt()))
                    find<RangeSeekBar>(ViewIds.sbRangeTime).rightSeekBar.setIndicatorText(TimeFormatter.formatShort(max.toInt()))
                    // Bounds arrive in milliseconds, e.g. 12750 gives 12; the duration label
                    // instead uses the raw difference in milliseconds.
                    startSec = (min / 1000).toInt()
                    endSec = (max / 1000).toInt()
                    find<TextView>(ViewIds.tvVideoCutterTime).text = "裁剪时长：" + TimeFormatter.formatShort((max - min).toInt())
                }

                override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
                override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
            })
            // The range spans 0 to the duration in milliseconds, and the third argument keeps the
            // thumbs at least 1000 ms apart.
            find<RangeSeekBar>(ViewIds.sbRangeTime).setRange(0f, it.duration.toFloat(), 1000f)
            // The whole video is selected at the start.
            find<RangeSeekBar>(ViewIds.sbRangeTime).setProgress(0f, it.duration.toFloat())
            prepared = true
        }
        // The listener is set before playback starts so the prepare is caught.
        playVideo(find(ViewIds.videoView), videoPath)
    }

    override fun exportVideo() {
        showLoading("")
        // The suffix is the file name's own extension, e.g. "/x.y/clip.mp4" gives ".mp4".
        val targetFile = App.getContext().getVideoDir() + "/video_" + AppUtils.createFileName() + "." + File(videoPath).extension
        val clip = EpVideo(videoPath)
        // Takes the start and the length in seconds, e.g. a range of 3 to 10 gives clip(3, 7).
        clip.clip(startSec.toFloat(), (endSec - startSec).toFloat())
        EpEditor.exec(clip, EpEditor.OutputOption(targetFile), createProgressListener(targetFile))
    }

    override fun onPause() {
        // The position is saved only while playing, so pausing a stopped video keeps the earlier
        // value.
        if (find<VideoView>(ViewIds.videoView).isPlaying) {
            savedPosition = find<VideoView>(ViewIds.videoView).currentPosition
            find<VideoView>(ViewIds.videoView).pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!find<VideoView>(ViewIds.videoView).isPlaying) {
            find<VideoView>(ViewIds.videoView).seekTo(savedPosition)
            find<VideoView>(ViewIds.videoView).start()
        }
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
        /**
         * A null context launches nothing; the path goes in the "videoPath" extra.
         */
        fun start(context: Context?, path: String) {
            context?.startActivity<CutActivity>("videoPath" to path)
        }
    }
}
