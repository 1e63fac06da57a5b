package tai.mengzhu.circle.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import tai.mengzhu.circle.util.PresetData;

/**
 * Lists the PresetData colors. Only the selected entry is filled; every other entry shows just its
 * outline.
 */
public class ColorAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_color, PresetData.getColors());
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer color) {
        View iv = holder.getView(R.id.iv_item);
        // The cast requires the iv_item background in item_color to be a GradientDrawable, or this
        // throws ClassCastException. Rows inflated from one drawable share its state until it is
        // mutated, so each row mutates its own before setting its colors.
        GradientDrawable shadow = (GradientDrawable) iv.getBackground().mutate();
        shadow.setStroke(SizeUtils.dp2px(1.0F), color);
        shadow.setCornerRadius(SizeUtils.dp2px(15.0F));
        // Both branches set a fill, so a reused row never keeps a stale one.
        shadow.setColor(getItemPosition(color) == selectedPosition ?
                color : Color.TRANSPARENT);
    }
}
