/*
 * Shows each resource id from PresetData.getImageResources() in the iv_item view of a layout the
 * caller chooses, which must contain that view.
 */
package tai.mengzhu.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import tai.mengzhu.circle.util.PresetData;

public class ImageResourceAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ImageResourceAdapter(int layoutId) {
        super(layoutId, PresetData.getImageResources());
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer resourceId) {
        // Each Integer is used as a drawable resource id.
        holder.setImageResource(R.id.iv_item, resourceId);
    }
}
