/*
 * Subclasses supply exportVideo and hand one of the two result adapters to whichever library runs
 * the export. Each adapter carries the output path, so onExportSuccess can scan and report the
 * saved file, and both override points stay open for screens that end differently.
 */
package tai.mengzhu.circle.activty.function

import android.widget.Toast
import android.widget.VideoView
import com.gsonia.ecghyh.snime.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import lib.media.picker.util.TimeFormatter
import tai.mengzhu.circle.ad.BaseActivity
import VideoHandle.OnEditorListener
import java.io.File

/**
 * Base of the video screens: the video comes from the "videoPath" extra, the top bar's complete
 * button calls exportVideo(), and both export callbacks end in onExportSuccess or
 * showErrorDialog.
 */
abstract class BaseFunctionActivity : BaseActivity() {

    /**
     * Read from the intent on every access; a missing extra becomes the empty string, which
     * checkVideoPath treats as an error.
     */
    protected val videoPath: String
        get() = intent.getStringExtra("videoPath") ?: ""

    abstract fun exportVideo()

    override fun initViews() {
        // finish() does not stop this method, so the returned flag is what keeps setup from
        // running on a bad path.
        if (checkVideoPath()) {
            setupTopBar(findViewById(R.id.topBar), "")
            playVideo(findViewById(R.id.videoView), videoPath)
        }
    }

    /**
     * An empty path or a missing file shows the error toast and closes the screen.
     */
    protected fun checkVideoPath(): Boolean {
        if (videoPath.isEmpty() || !File(videoPath).exists()) {
            Toast.makeText(this, "视频错误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
            return false
        }
        return true
    }

    protected fun setupTopBar(topBar: QMUITopBarLayout, title: String) {
        topBar.setTitle(title)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_complete, R.id.topbar_right_btn).setOnClickListener { exportVideo() }
    }

    protected fun playVideo(videoView: VideoView, path: String) {
        videoView.setVideoPath(path)
        videoView.start()
    }

    protected fun createExportObserver(outPath: String): RxFFmpegSubscriber = object : RxFFmpegSubscriber() {
        override fun onFinish() {
            // hideLoading does nothing when no loading dialog is showing, so this holds even if
            // the export started without one.
            hideLoading()
            onExportSuccess(outPath)
        }

        override fun onProgress(progress: Int, progressTime: Long) {}

        override fun onCancel() {}

        override fun onError(message: String?) {
            hideLoading()
            // A null or empty message from ffmpeg falls back to the default failure text in
            // showErrorDialog.
            showErrorDialog(message)
        }
    }

    /**
     * The editor calls back on its worker thread, so both results move to the UI thread.
     */
    protected fun createProgressListener(outPath: String): OnEditorListener = object : OnEditorListener {
        override fun onSuccess() {
            runOnUiThread {
                hideLoading()
                onExportSuccess(outPath)
            }
        }

        override fun onFailure() {
            runOnUiThread {
                hideLoading()
                // The editor gives no message on failure, so the default text is always shown
                // here.
                showErrorDialog(null)
            }
        }

        override fun onProgress(progress: Float) {}
    }

    open fun onExportSuccess(savePath: String) {
        // The media scan and the toast both run before finish() closes the screen; an override
        // that skips super must finish the screen itself.
        TimeFormatter.scanFile(this, savePath)
        Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show()
        finish()
    }

    open fun showErrorDialog(message: String?) {
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage(if (message.isNullOrEmpty()) "视频处理失败！" else message)
            .addAction("确定") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
