/*
 * Keeps start and end in milliseconds and turns them into pixels only when drawing or reading a
 * touch, as width * ms / duration. setDuration must come first: with a zero duration the view
 * ignores touches and draws both handles at x 0.
 */
package tai.mengzhu.circle.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.gsonia.ecghyh.snime.R

/**
 * A two-handle range over a duration: the bar shows the music drawable, the selected span in the
 * view colour and a handle at each end. Dragging a handle moves start or end (start < end) and
 * reports the range in ms.
 */
class CropView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface CropListener {
        fun onRangeChanged(start: Int, end: Int)
    }

    private var music: Drawable? = ContextCompat.getDrawable(context, R.mipmap.ic_crop_music)
    private var cropLeft: Drawable? = ContextCompat.getDrawable(context, R.mipmap.ic_crop_slider_left)
    private var cropRight: Drawable? = ContextCompat.getDrawable(context, R.mipmap.ic_crop_slider_right)
    private val spanPaint = Paint()
    private val handleWidth = 12 * resources.displayMetrics.density
    private var listener: CropListener? = null
    private var duration = 0
    private var start = 0
    private var end = 0
    /**
     * Set on each ACTION_DOWN and kept for the following moves and the release.
     */
    private var draggingLeft = true

    init {
        setViewColor(Color.parseColor("#6330EA"))
    }

    fun setDuration(durationMs: Int, listener: CropListener) {
        this.listener = listener
        duration = durationMs
        refresh()
        // The listener starts from the view's range, so a new file does not keep an old start.
        listener.onRangeChanged(start, end)
    }

    /**
     * Puts the handles back at both ends of the full range.
     */
    fun refresh() {
        start = 0
        end = duration
        invalidate()
    }

    fun setCropMusicResource(resId: Int) {
        music = ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    fun setCropLeftResource(resId: Int) {
        cropLeft = ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    fun setCropRightResource(resId: Int) {
        cropRight = ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    fun setViewColor(color: Int) {
        spanPaint.color = color
        // Applied after the colour so it replaces the colour's own alpha; 0x66 is 102 of 255,
        // about 40 %, so the music drawable shows through.
        spanPaint.alpha = 0x66
        invalidate()
    }

    /**
     * With width 1000 and duration 60000, ms 15000 maps to 250; a zero duration maps everything to
     * 0 instead of dividing by zero.
     */
    private fun xOf(ms: Int) = if (duration == 0) 0f else width * ms.toFloat() / duration

    override fun onDraw(canvas: Canvas) {
        music?.setBounds(0, 0, width, height)
        music?.draw(canvas)
        val left = xOf(start)
        val right = xOf(end)
        canvas.drawRect(left, 0f, right, height.toFloat(), spanPaint)
        // The left handle sits inside the span from its left edge, and the right handle ends at
        // the span's right edge.
        cropLeft?.setBounds(left.toInt(), 0, (left + handleWidth).toInt(), height)
        cropLeft?.draw(canvas)
        cropRight?.setBounds((right - handleWidth).toInt(), 0, right.toInt(), height)
        cropRight?.draw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false before layout or before a duration is set leaves these events to the
        // parent.
        if (duration <= 0 || width == 0) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer handle is picked and a tie goes to the left: with start 0 and end
                // 60000 on a 1000 px bar, a touch at 500 drags start.
                draggingLeft = Math.abs(event.x - xOf(start)) <= Math.abs(event.x - xOf(end))
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // x 250 on a 1000 px bar over 60000 ms gives 15000; coerceIn keeps drags past
                // either edge within 0..duration.
                val ms = (event.x / width * duration).toInt().coerceIn(0, duration)
                // Start stays at least 1 ms below end, so the range never collapses or inverts.
                if (draggingLeft) start = ms.coerceAtMost(end - 1) else end = ms.coerceAtLeast(start + 1)
                listener?.onRangeChanged(start, end)
                invalidate()
            }
        }
        return true
    }
}
