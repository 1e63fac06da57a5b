// Stand-in for TouchView (com.marvhong.videoeffect.view), which no registry serves: a view that
// one finger drags around, telling when the finger's raw point leaves or re-enters the limits.
package com.marvhong.videoeffect.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view by the raw-finger delta on each single-pointer move. Limits are re-checked on
 * down and move, and the limits listener fires only when the in/out state flips. Up and cancel
 * reach only the touch listener. Limits default to the full int range, so nothing is out until
 * they are set.
 */
public class TouchView extends View {

    public interface OnLimitsListener {
        void OnOutLimits(float x, float y);

        void OnInnerLimits(float x, float y);
    }

    public interface OnTouchListener {
        void onDown(TouchView view, MotionEvent event);

        void onMove(TouchView view, MotionEvent event);

        void onUp(TouchView view, MotionEvent event);
    }

    private int minX = Integer.MIN_VALUE;
    private int maxX = Integer.MAX_VALUE;
    private int minY = Integer.MIN_VALUE;
    private int maxY = Integer.MAX_VALUE;
    private boolean outLimits;
    private float lastX;
    private float lastY;
    private OnLimitsListener limitsListener;
    private OnTouchListener touchListener;

    public TouchView(Context context) {
        super(context);
    }

    public void setLimitsX(int min, int max) {
        minX = min;
        maxX = max;
    }

    public void setLimitsY(int min, int max) {
        minY = min;
        maxY = max;
    }

    public boolean isOutLimits() {
        return outLimits;
    }

    public void setOnLimitsListener(OnLimitsListener listener) {
        limitsListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                checkLimits(x, y);
                if (touchListener != null) {
                    touchListener.onDown(this, event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    setX(getX() + x - lastX);
                    setY(getY() + y - lastY);
                    lastX = x;
                    lastY = y;
                    checkLimits(x, y);
                }
                if (touchListener != null) {
                    touchListener.onMove(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onUp(this, event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void checkLimits(float x, float y) {
        boolean out = x < minX || x > maxX || y < minY || y > maxY;
        if (out != outLimits) {
            outLimits = out;
            if (limitsListener != null) {
                if (out) {
                    limitsListener.OnOutLimits(x, y);
                } else {
                    limitsListener.OnInnerLimits(x, y);
                }
            }
        }
    }
}
