package tai.mengzhu.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import g.a.a.c.a.a;
import tai.mengzhu.circle.util.PresetData;

/**
 * Items are drawable resource ids from PresetData. The caller's layout must contain iv_item.
 */
public class ImageResourceAdapter extends a<Integer, BaseViewHolder> {

    public ImageResourceAdapter(int layoutId) {
        super(layoutId, PresetData.getImageResources());
    }

    @Override
    protected void J(BaseViewHolder holder, Integer resourceId) {
        holder.setImageResource(R.id.iv_item, resourceId);
    }
}
