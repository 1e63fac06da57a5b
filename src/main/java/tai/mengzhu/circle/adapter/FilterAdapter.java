/*
 * Shows each FilterModel as a row with its icon and title and marks the selected row. The
 * selection index and its changes come from SelectableAdapter.
 */
package tai.mengzhu.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import java.util.List;

import tai.mengzhu.circle.entity.FilterModel;

public class FilterAdapter extends SelectableAdapter<FilterModel, BaseViewHolder> {

    public FilterAdapter(List<FilterModel> items) {
        super(R.layout.item_filter, items);
        // With a non-empty list, the first filter starts selected, so getSelectedItem returns it
        // before any selectPosition call.
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterModel model) {
        holder.setImageResource(R.id.iv_item1, model.getIcon());
        holder.setText(R.id.tv_item, model.getTitle());
        // Only the row whose getItemPosition value equals selectedPosition shows the iv_item2 marker.
        holder.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(model));
    }
}
