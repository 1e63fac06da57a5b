// Stand-in for RangeSeekBar (com.jaygoo.widget), which no registry serves: a bar with one (mode
// single) or two (mode range) draggable thumbs over min..max, optionally snapped to steps. Attributes
// rsb_mode/rsb_min/rsb_max/rsb_steps are declared in stubs/res/values/attrs.xml.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gsonia.ecghyh.snime.R;

import java.util.ArrayList;
import java.util.List;

public class RangeSeekBar extends View {
    private static final int MODE_SINGLE = 1;

    private final boolean single;
    private final int steps;
    private float min;
    private float max;
    private float minInterval;
    private float leftValue;
    private float rightValue;
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final SeekBar rightSeekBar = new SeekBar(this);
    private final List<Drawable> stepDrawables = new ArrayList<>();
    private OnRangeChangedListener listener;
    private boolean touchingLeft;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only rsb_mode, rsb_min, rsb_max and rsb_steps are read. The real bar also reads
        // attributes such as rsb_min_interval and its progress colours, so here the minimum
        // interval stays 0 until setRange sets it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        single = a.getInt(R.styleable.RangeSeekBar_rsb_mode, 2) == MODE_SINGLE;
        min = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0f);
        max = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100f);
        steps = a.getInt(R.styleable.RangeSeekBar_rsb_steps, 0);
        a.recycle();
        leftValue = min;
        rightValue = max;
        radius = 10 * getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max, float minInterval) {
        this.min = min;
        this.max = max;
        this.minInterval = minInterval;
        leftValue = clamp(leftValue);
        rightValue = single ? max : clamp(rightValue);
        invalidate();
    }

    public void setProgress(float value) {
        setProgress(value, max);
    }

    /** Sets both values (single mode: left only, right stays max) and reports them, not from the user. */
    public void setProgress(float left, float right) {
        leftValue = clamp(left);
        rightValue = single ? max : Math.max(clamp(right), Math.min(max, leftValue + minInterval));
        if (!single && rightValue - leftValue < minInterval) {
            leftValue = Math.max(min, rightValue - minInterval);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    /** Drawable resource ids drawn at the step marks, first at min. */
    public void setStepsDrawable(List<Integer> drawableIds) {
        stepDrawables.clear();
        for (Integer id : drawableIds) {
            stepDrawables.add(ContextCompat.getDrawable(getContext(), id));
        }
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 1.5f + radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = (getHeight() + getPaddingTop() - getPaddingBottom() + paint.getTextSize() * 1.5f) / 2;
        float startX = trackStart();
        float endX = startX + trackWidth();
        paint.setStrokeWidth(radius / 2);
        // The track colours here are fixed, where the real bar takes them from
        // rsb_progress_default_color and rsb_progress_color.
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(startX, cy, endX, cy, paint);
        paint.setColor(Color.rgb(0x4a, 0x90, 0xe2));
        canvas.drawLine(single ? startX : toX(leftValue), cy, toX(single ? leftValue : rightValue), cy, paint);
        for (int i = 0; i < stepDrawables.size() && steps > 0; i++) {
            Drawable d = stepDrawables.get(i);
            float x = startX + trackWidth() * i / steps;
            if (d != null) {
                d.setBounds((int) (x - radius), (int) (cy - radius), (int) (x + radius), (int) (cy + radius));
                d.draw(canvas);
            }
        }
        drawThumb(canvas, toX(leftValue), cy, leftSeekBar);
        if (!single) {
            drawThumb(canvas, toX(rightValue), cy, rightSeekBar);
        }
    }

    private void drawThumb(Canvas canvas, float x, float cy, SeekBar seekBar) {
        paint.setColor(Color.rgb(0x2f, 0x6f, 0xc0));
        canvas.drawCircle(x, cy, radius, paint);
        String text = seekBar.getIndicatorText();
        if (text != null) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(text, x - paint.measureText(text) / 2, cy - radius - paint.getTextSize() / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float value = toValue(event.getX());
                touchingLeft = single || Math.abs(value - leftValue) <= Math.abs(value - rightValue);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touchingLeft);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, touchingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void drag(float x) {
        float value = toValue(x);
        if (steps > 0) {
            float step = (max - min) / steps;
            value = min + Math.round((value - min) / step) * step;
        }
        if (single) {
            leftValue = value;
        } else if (touchingLeft) {
            leftValue = Math.max(min, Math.min(value, rightValue - minInterval));
        } else {
            rightValue = Math.min(max, Math.max(value, leftValue + minInterval));
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float trackStart() {
        return getPaddingLeft() + radius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius);
    }

    private float toX(float value) {
        return max > min ? trackStart() + (value - min) / (max - min) * trackWidth() : trackStart();
    }

    private float toValue(float x) {
        return clamp(min + (x - trackStart()) / trackWidth() * (max - min));
    }
}
