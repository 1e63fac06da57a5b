/*
 * Plays a chosen video and lets the user place draggable text and image stickers on a layer over
 * it, then burns that layer into a new video file. The VideoView loops, and ProgressHandler polls
 * it every 50 ms to update the time label and play icon; one posted chain is restarted by each
 * call to start playback. When the video is first prepared, the source pixel size is saved and the
 * sticker layer rl_sticker is resized to the video's aspect ratio. That saved size must exist
 * before exportVideo runs. exportVideo snapshots the layer, scales it to the video size, saves it
 * and runs an overlay command through EpEditor. The complete button only starts this through
 * showAd and onAdClosed when at least one sticker is on the layer.
 */
package tai.mengzhu.circle.activty.function

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.gsonia.ecghyh.snime.R
import com.marvhong.videoeffect.view.TouchView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import lib.media.picker.AppUtils
import lib.media.picker.BitmapUtils
import lib.media.picker.util.TimeFormatter
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity
import tai.mengzhu.circle.App
import tai.mengzhu.circle.ViewIds
import tai.mengzhu.circle.adapter.ColorAdapter
import tai.mengzhu.circle.adapter.ImageResourceAdapter
import tai.mengzhu.circle.adapter.TypefaceAdapter
import tai.mengzhu.circle.util.PresetData
import VideoHandle.EpEditor
import Jni.VideoUitls

class EditVideoActivity : BaseFunctionActivity() {
    /**
     * start3 passes the path under the extra key "videoPath". With a null context the safe call
     * starts nothing.
     */
    companion object Launcher {
        fun start3(context: Context?, path: String) {
            context?.startActivity<EditVideoActivity>("videoPath" to path)
        }
    }

    // 屏幕和视频尺寸信息
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Set in setupListeners to the pixel size of the dp_100 dimension. It is the side of image
     * stickers, and half of it is taken off the lower drag limit of every sticker.
     */
    private var stickerSize = 0
    /**
     * The source video's pixel size, read once in the prepare callback. It stays 0 until then, and
     * exportVideo scales the sticker snapshot to it.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    // 视频播放状态
    private var playbackPosition = 0
    /**
     * Filled once, from the player's duration, on the first prepare. The tick appends it to every
     * time label.
     */
    private var durationText = "00:00"

    // 视频播放进度处理器
    private val progressHandler: ProgressHandler = ProgressHandler()

    /**
     * 进度处理Handler
     */
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        // Called when playback starts or restarts: on first prepare, on completion and on the play
        // button. It sends message 0 at once, so the label refreshes without waiting 50 ms.
        fun scheduleTick() {
            // Drops a pending tick first, so there is never more than one chain.
            removeCallbacksAndMessages(null)
            sendEmptyMessage(0)
        }

        // Delayed ticks go back through scheduleTick rather than sending directly, so every tick
        // also clears whatever was still queued.
        private val tickRunnable = Runnable { scheduleTick() }

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // While playing, each tick shows the pause icon, stores the position, writes
            // "position/duration" and re-posts itself after 50 ms, about 20 updates a second. The
            // first tick that finds playback stopped shows the play icon and posts nothing, which
            // ends the chain.
            val videoView = findViewById<VideoView>(ViewIds.video_view)
            if (videoView.isPlaying) {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_play).setImageResource(R.mipmap.ic_video_pause)
                playbackPosition = videoView.currentPosition
                findViewById<TextView>(ViewIds.tv_time).text =
                    TimeFormatter.formatShort(playbackPosition) + "/" + durationText
                postDelayed(tickRunnable, 50)
            } else {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_play).setImageResource(R.mipmap.ic_video_play)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_edit_video

    override fun initViews() {
        // All setup depends on checkVideoPath() returning true. Otherwise no player, listener or
        // sticker size is set up.
        if (checkVideoPath()) {
            findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("视频贴纸").setTextColor(Color.WHITE)
            findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener {
                finish()
            }
            val completeBtn = findViewById<QMUITopBarLayout>(ViewIds.top_bar)
                .addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_image)
            completeBtn.scaleType = ImageView.ScaleType.CENTER_INSIDE
            completeBtn.setOnClickListener {
                // childCount counts the stickers still on the layer. Stickers dragged out of
                // bounds were removed, so they do not count as edits.
                if (findViewById<RelativeLayout>(ViewIds.rl_sticker).childCount > 0) {
                    showAd()
                } else {
                    showErrorTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "未修改，无需保存")
                }
            }
            // The player is set up first. setupListeners runs last because it fills the screen and
            // sticker sizes and may open a panel from the "type" extra.
            setupVideoPlayer()
            setupListeners()
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting delays the export until the current callback has returned, rather than running
        // it inside onAdClosed.
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).post { exportVideo() }
    }

    override fun exportVideo() {
        val videoView = findViewById<VideoView>(ViewIds.video_view)
        if (videoView.isPlaying) {
            // Pauses through the play button's own handler. The next tick then sees playback
            // stopped, shows the play icon and ends its chain.
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_play).performClick()
        }
        showLoading("正在保存...")
        thread {
            // The snapshot has the layer's on-screen size, which the prepare callback gave the
            // video's aspect ratio.
            val originalBitmap = BitmapUtils.viewToBitmap(findViewById<RelativeLayout>(ViewIds.rl_sticker))
            val matrix = Matrix()
            // Scales each axis so the saved image matches the video's pixel size. For example, a
            // 1080x607 layer over a 1920x1080 video gives factors of about 1.778 and 1.779. The
            // overlay then covers the whole frame.
            matrix.postScale(
                videoWidth * 1.0f / originalBitmap.width,
                videoHeight * 1.0f / originalBitmap.height
            )
            val scaledBitmap = Bitmap.createBitmap(
                originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true
            )
            val stickerPath = BitmapUtils.saveBitmap(
                this@EditVideoActivity,
                scaledBitmap, App.getContext().getImageDir()
            )
            val outputPath = App.getContext().getVideoDir() + "/video_" + AppUtils.createFileName() + ".mp4"
            // The first input is the source video and the second is the sticker image. The overlay
            // filter puts the second on the first at its default position, the top-left corner,
            // which fits because the sizes match.
            val command = "-i $videoPath -i $stickerPath -filter_complex overlay $outputPath"
            // Probing the duration reads the file, so it stays on this worker thread too.
            val durationUs = VideoUitls.getDuration(videoPath)
            // EpEditor is started back on the main thread. The probed duration is passed to it,
            // and the listener gets the output path.
            runOnUiThread {
                EpEditor
                    .execCmd(command,
                        durationUs,
                        createProgressListener(outputPath))
            }
        }
    }

    /**
     * Playback is paused through the play button, so the icon and tick chain update as they do on
     * a user tap.
     */
    override fun onPause() {
        super.onPause()
        val videoView = findViewById<VideoView>(ViewIds.video_view)
        if (videoView.isPlaying) {
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_play).performClick()
        }
    }

    override fun onResume() {
        super.onResume()
        val videoView = findViewById<VideoView>(ViewIds.video_view)
        // Only the position is restored; playback is not restarted. Before the first tick,
        // playbackPosition is 0.
        if (!videoView.isPlaying) {
            findViewById<VideoView>(ViewIds.video_view).seekTo(playbackPosition)
        }
    }

    override fun onBackPressed() {
        // Back closes the most recent panel first: the text editor (also hiding the keyboard),
        // then the sticker grid. Only when neither is visible does it leave the screen.
        if (findViewById<ConstraintLayout>(ViewIds.cl_edit_text).visibility == View.VISIBLE) {
            slideDownView(findViewById<ConstraintLayout>(ViewIds.cl_edit_text))
            QMUIKeyboardHelper.hideKeyboard(findViewById(ViewIds.et_content))
        } else if (findViewById<RecyclerView>(ViewIds.recycler_sticker).visibility == View.VISIBLE) {
            slideDownView(findViewById<RecyclerView>(ViewIds.recycler_sticker))
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 设置文本样式
     */
    private fun setupTextStyleOptions() {
        // 字体
        val typefaces: MutableList<String> = ArrayList()
        // Entry 0 is the default-font label. Each file in assets/typeface follows as a
        // "typeface/<name>" path. If the listing is null, only the default remains.
        typefaces.add("默认字体")
        assets.list("typeface")?.forEach { typefaces.add("typeface/$it") }
        // The preview starts in the default typeface, matching entry 0.
        findViewById<TextView>(ViewIds.tv_tag).typeface = Typeface.DEFAULT
        val typefaceAdapter = TypefaceAdapter(typefaces)
        // The font is applied only when selectPosition(position) returns true. It goes to both the
        // preview tv_tag and the editor, so the rasterized sticker matches what was typed.
        typefaceAdapter.setOnItemClickListener { _: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (typefaceAdapter.selectPosition(position)) {
                findViewById<TextView>(ViewIds.tv_tag).typeface = typefaceAdapter.getTypefaceAt(position)
                findViewById<EditText>(ViewIds.et_content).typeface = typefaceAdapter.getTypefaceAt(position)
            }
        }
        // Turning off change animations stops a reselected row from cross-fading when the adapter
        // refreshes it.
        findViewById<RecyclerView>(ViewIds.recycler_text_typeface).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recycler_text_typeface).adapter = typefaceAdapter
        (findViewById<RecyclerView>(ViewIds.recycler_text_typeface).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        // 颜色
        val colorAdapter = ColorAdapter()
        // The chosen color goes to the same two views, so the sticker bitmap drawn from tv_tag
        // carries it.
        colorAdapter.setOnItemClickListener { _: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (colorAdapter.selectPosition(position)) {
                findViewById<TextView>(ViewIds.tv_tag)
                    .setTextColor(colorAdapter.getItem(position))
                findViewById<EditText>(ViewIds.et_content)
                    .setTextColor(colorAdapter.getItem(position))
            }
        }
        // The colors are laid out in 8 columns.
        findViewById<RecyclerView>(ViewIds.recycler_text_color).layoutManager = GridLayoutManager(this, 8)
        findViewById<RecyclerView>(ViewIds.recycler_text_color).adapter = colorAdapter
        (findViewById<RecyclerView>(ViewIds.recycler_text_color).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        // 切换字体与颜色
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_typeface).isSelected = true
        // The gradient is posted because LinearGradient uses textView.height, which is 0 until the
        // view has been laid out.
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_typeface).post {
            applyGradient(findViewById(ViewIds.qtv_text_typeface))
        }
        // Tapping the tab that is already selected does nothing. Otherwise both tabs are re-shaded
        // because both selection flags flip. INVISIBLE keeps the hidden list's space in the
        // layout.
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_typeface).setOnClickListener {
            if (!findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_typeface).isSelected) {
                findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_typeface).isSelected = true
                findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_color).isSelected = false
                applyGradient(findViewById(ViewIds.qtv_text_typeface))
                applyGradient(findViewById(ViewIds.qtv_text_color))
                findViewById<RecyclerView>(ViewIds.recycler_text_typeface).visibility = View.VISIBLE
                findViewById<RecyclerView>(ViewIds.recycler_text_color).visibility = View.INVISIBLE
            }
        }
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_color).setOnClickListener {
            if (!findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_color).isSelected) {
                findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_typeface).isSelected = false
                findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_color).isSelected = true
                applyGradient(findViewById(ViewIds.qtv_text_typeface))
                applyGradient(findViewById(ViewIds.qtv_text_color))
                findViewById<RecyclerView>(ViewIds.recycler_text_typeface).visibility = View.INVISIBLE
                findViewById<RecyclerView>(ViewIds.recycler_text_color).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        // These must be set before any sticker is created, because every sticker's drag limits are
        // read from them.
        screenWidth = QMUIDisplayHelper.getScreenWidth(this)
        screenHeight = QMUIDisplayHelper.getScreenHeight(this)
        stickerSize = resources.getDimension(R.dimen.dp_100).toInt()
        // 编辑文字
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_text).setOnClickListener {
            slideUpView(findViewById(ViewIds.cl_edit_text))
            QMUIKeyboardHelper.showKeyboard(findViewById(ViewIds.et_content), 300)
        }
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_cancel).setOnClickListener {
            slideDownView(findViewById(ViewIds.cl_edit_text))
            QMUIKeyboardHelper.hideKeyboard(findViewById(ViewIds.et_content))
        }
        // Confirm and cancel both close the editor. Only confirm with trimmed, non-empty text adds
        // a sticker. Whitespace-only text adds nothing and stays in the field.
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_confirm).setOnClickListener {
            slideDownView(findViewById(ViewIds.cl_edit_text))
            QMUIKeyboardHelper.hideKeyboard(findViewById(ViewIds.et_content))
            if (findViewById<EditText>(ViewIds.et_content).text.toString().trim().isNotEmpty()) {
                addTextSticker()
            }
        }
        findViewById<EditText>(ViewIds.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Mirrors the typed text into tv_tag, the view that addTextSticker draws into the
            // sticker bitmap.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(ViewIds.tv_tag).text = findViewById<EditText>(ViewIds.et_content).text
            }
        })

        setupTextStyleOptions()

        // 贴纸
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_sticker).setOnClickListener {
            slideUpView(findViewById(ViewIds.recycler_sticker))
        }
        // Opening the grid is the only way in. A tap closes it and adds the chosen drawable as a
        // new sticker.
        val stickerAdapter = ImageResourceAdapter(R.layout.item_sticker_v)
        stickerAdapter.setOnItemClickListener { _: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, _: View, position: Int ->
            slideDownView(findViewById(ViewIds.recycler_sticker))
            // The clicked position indexes PresetData.getImageResources() directly, so that list must
            // be in the same order as the adapter's items.
            addStickerView(PresetData.getImageResources()[position])
        }
        // The stickers are laid out in 4 columns.
        findViewById<RecyclerView>(ViewIds.recycler_sticker).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(ViewIds.recycler_sticker).adapter = stickerAdapter
        // 入口
        when (intent.getIntExtra("type", 0)) {
            // A "type" extra of 6 opens the text editor and 7 opens the sticker grid. Any other
            // value, including the default 0, opens neither.
            6 -> findViewById<View>(ViewIds.qib_text).performClick()
            7 -> findViewById<View>(ViewIds.qib_sticker).performClick()
            else -> {}
        }
    }

    /**
     * 添加文本贴纸
     */
    private fun addTextSticker() {
        // The sticker is sized to tv_tag's current size and centered on the layer.
        // Bitmap.createBitmap rejects a zero width or height, so this needs tv_tag to have been
        // measured with its text.
        val tempView = TouchView(this)
        tempView.layoutParams = RelativeLayout.LayoutParams(
            findViewById<TextView>(ViewIds.tv_tag).width, findViewById<TextView>(ViewIds.tv_tag).height
        ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) }
        // ARGB_8888 keeps the areas around the glyphs transparent, so only the text covers the
        // video in the export.
        val bitmap = Bitmap.createBitmap(
            findViewById<TextView>(ViewIds.tv_tag).width,
            findViewById<TextView>(ViewIds.tv_tag).height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        findViewById<TextView>(ViewIds.tv_tag).draw(canvas)
        tempView.background = BitmapDrawable(resources, bitmap)
        // Text stickers get the same limits as image stickers. The Y bound subtracts half of
        // stickerSize: with stickerSize 300, the lower bound is screenHeight - 150.
        tempView.setLimitsX(0, screenWidth)
        tempView.setLimitsY(0, screenHeight - stickerSize / 2)
        // While dragging, the delete hint turns red when the sticker is out of limits and back to
        // white inside them.
        tempView.setOnLimitsListener(object : TouchView.OnLimitsListener {
            override fun OnInnerLimits(x: Float, y: Float) {
                findViewById<TextView>(ViewIds.tv_hint_delete).setTextColor(Color.WHITE)
            }

            override fun OnOutLimits(x: Float, y: Float) {
                findViewById<TextView>(ViewIds.tv_hint_delete).setTextColor(Color.RED)
            }
        })
        tempView.setOnTouchListener(object : TouchView.OnTouchListener {
            override fun onMove(view: TouchView?, event: MotionEvent?) {}
            // The delete hint hides on every release. The sticker is removed from the layer only
            // when view.isOutLimits() returns true.
            override fun onUp(view: TouchView, event: MotionEvent?) {
                findViewById<TextView>(ViewIds.tv_hint_delete).visibility = View.GONE
                if (view.isOutLimits()) {
                    findViewById<RelativeLayout>(ViewIds.rl_sticker).removeView(view)
                }
            }

            override fun onDown(view: TouchView?, event: MotionEvent?) {
                // The delete hint appears on every touch down. The onUp handler hides it again.
                findViewById<TextView>(ViewIds.tv_hint_delete).visibility = View.VISIBLE
            }
        })
        findViewById<RelativeLayout>(ViewIds.rl_sticker).addView(tempView)
        // Both fields are cleared so the next edit starts empty.
        findViewById<EditText>(ViewIds.et_content).setText("")
        findViewById<TextView>(ViewIds.tv_tag).text = ""
    }

    /**
     * 添加图片贴纸
     */
    private fun addStickerView(resourceId: Int) {
        // Works like addTextSticker, with the same limits, hint colors and drag-out removal. The
        // image comes from a drawable resource and the view is a fixed stickerSize square.
        val contentV = TouchView(this)
        contentV.setBackgroundResource(resourceId)
        val layoutParams = RelativeLayout.LayoutParams(stickerSize, stickerSize)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        contentV.layoutParams = layoutParams
        contentV.setLimitsX(0, screenWidth)
        contentV.setLimitsY(0, screenHeight - stickerSize / 2)
        contentV.setOnLimitsListener(object : TouchView.OnLimitsListener {
            override fun OnInnerLimits(x: Float, y: Float) {
                findViewById<TextView>(ViewIds.tv_hint_delete).setTextColor(Color.WHITE)
            }

            override fun OnOutLimits(x: Float, y: Float) {
                findViewById<TextView>(ViewIds.tv_hint_delete).setTextColor(Color.RED)
            }
        })
        contentV.setOnTouchListener(object : TouchView.OnTouchListener {
            override fun onMove(view: TouchView?, event: MotionEvent?) {}
            override fun onUp(view: TouchView, event: MotionEvent?) {
                findViewById<TextView>(ViewIds.tv_hint_delete).visibility = View.GONE
                if (view.isOutLimits()) {
                    findViewById<RelativeLayout>(ViewIds.rl_sticker).removeView(view)
                }
            }

            override fun onDown(view: TouchView?, event: MotionEvent?) {
                findViewById<TextView>(ViewIds.tv_hint_delete).visibility = View.VISIBLE
            }
        })
        findViewById<RelativeLayout>(ViewIds.rl_sticker).addView(contentV)
    }

    /**
     * 播放视频
     */
    @SuppressLint("SetTextI18n")
    private fun setupVideoPlayer() {
        findViewById<VideoView>(ViewIds.video_view).setVideoPath(videoPath)
        // Captured by the listener so the setup below runs only on the first prepare. Any later
        // prepare callback does nothing.
        var initialized = false
        findViewById<VideoView>(ViewIds.video_view).setOnPreparedListener { mediaPlayer ->
            if (!initialized) {
                initialized = true
                durationText = TimeFormatter.formatShort(mediaPlayer.getDuration())
                findViewById<TextView>(ViewIds.tv_time).text = "00:00/$durationText"
                // Playback starts on its own, and the tick chain is started with it.
                findViewById<VideoView>(ViewIds.video_view).start()
                progressHandler.scheduleTick()
                videoWidth = mediaPlayer.videoWidth
                videoHeight = mediaPlayer.videoHeight
                val videoLayoutParams = findViewById<RelativeLayout>(ViewIds.rl_sticker).layoutParams
                var newVideoWidth = 0
                var newVideoHeight = 0
                // Fits the video's aspect ratio into the layer's current box. For a 1920x1080
                // video in a 1080x1500 layer, 1.778 > 0.72, so the size becomes 1080x607. For
                // 1080x1920, 0.5625 < 0.72, so it becomes 843x1500.
                val videoRatio = videoWidth.toFloat() / videoHeight.toFloat()
                if (videoRatio > findViewById<RelativeLayout>(ViewIds.rl_sticker).width
                        .toFloat() / findViewById<RelativeLayout>(ViewIds.rl_sticker).height.toFloat()
                ) {
                    newVideoWidth = findViewById<RelativeLayout>(ViewIds.rl_sticker).width
                    newVideoHeight =
                        (findViewById<RelativeLayout>(ViewIds.rl_sticker).width / videoRatio).toInt()
                } else {
                    newVideoWidth =
                        (findViewById<RelativeLayout>(ViewIds.rl_sticker).height * videoRatio).toInt()
                    newVideoHeight = findViewById<RelativeLayout>(ViewIds.rl_sticker).height
                }
                videoLayoutParams.width = newVideoWidth
                videoLayoutParams.height = newVideoHeight
                // Reassigning layoutParams makes the layer re-layout at the fitted size, so
                // stickers are placed in the video's frame.
                findViewById<RelativeLayout>(ViewIds.rl_sticker).layoutParams = videoLayoutParams
            }
        }
        findViewById<VideoView>(ViewIds.video_view).setOnCompletionListener {
            // Playback loops: at the end it seeks to 0 and starts again. The progress chain, which a
            // tick that saw the stop at the end has ended, is restarted too.
            findViewById<VideoView>(ViewIds.video_view).seekTo(0)
            findViewById<VideoView>(ViewIds.video_view).start()
            progressHandler.scheduleTick()
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_play).setOnClickListener {
            // Pause only stops the player. The next tick notices the stop and ends the chain.
            // Start has to restart the chain itself.
            if (findViewById<VideoView>(ViewIds.video_view).isPlaying) {
                findViewById<VideoView>(ViewIds.video_view).pause()
            } else {
                findViewById<VideoView>(ViewIds.video_view).start()
                progressHandler.scheduleTick()
            }
        }
    }

    /**
     * 应用渐变色
     */
    private fun applyGradient(textView: TextView) {
        // A selected tab gets a top-to-bottom gradient between two colors, over the view's height.
        // An unselected tab gets white to white, which is solid white. A shader is always set, so
        // the previous gradient is replaced and it overrides the text color.
        val shader =
            if (textView.isSelected) LinearGradient(
                0f,
                0f,
                0f,
                textView.height.toFloat(),
                intArrayOf(Color.parseColor("#6330EA"), Color.parseColor("#DA44B9")),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            ) else LinearGradient(
                0f,
                0f,
                0f,
                textView.height.toFloat(),
                intArrayOf(Color.WHITE, Color.WHITE),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
        textView.paint.shader = shader
    }

    private fun slideDownView(view: View) {
        // Closes a panel with a 200 ms slide toward the bottom.
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    private fun slideUpView(view: View) {
        // Opens a panel with a 200 ms slide up from the bottom.
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }
}
