// Stand-in for QMUI arch's SwipeBackLayout (com.qmuiteam.qmui.arch), which is not served with
// qmui 2.0.1: only so the callers' `is SwipeBackLayout` checks compile; nothing creates one.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private boolean enableSwipeBack = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableSwipeBack(boolean enable) {
        enableSwipeBack = enable;
    }
}
