// Stand-in for RangeSeekBar's SeekBar (com.jaygoo.widget), which no registry serves: one thumb of a
// RangeSeekBar; the bar draws its indicator text above the thumb.
package com.jaygoo.widget;

import android.view.View;

public class SeekBar {
    private final View owner;
    private String indicatorText;

    SeekBar(View owner) {
        this.owner = owner;
    }

    public void setIndicatorText(String text) {
        indicatorText = text;
        owner.invalidate();
    }

    public String getIndicatorText() {
        return indicatorText;
    }
}
