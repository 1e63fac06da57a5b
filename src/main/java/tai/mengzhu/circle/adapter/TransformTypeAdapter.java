/*
 * Shows each TransformTypeModel's type in tv_item, giving the selected row bg_default_t and the
 * others bg_default_f. The list defaults to PresetData.getTransformTypes().
 */
package tai.mengzhu.circle.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import java.util.List;

import tai.mengzhu.circle.entity.TransformTypeModel;
import tai.mengzhu.circle.util.PresetData;

public class TransformTypeAdapter extends SelectableAdapter<TransformTypeModel, BaseViewHolder> {

    public TransformTypeAdapter() {
        this(PresetData.getTransformTypes());
    }

    public TransformTypeAdapter(List<TransformTypeModel> items) {
        super(R.layout.item_transform_type, items);
        // The first type starts selected.
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, TransformTypeModel model) {
        TextView tv = holder.getView(R.id.tv_item);
        tv.setText(model.getType());
        // Both branches set a background, so a recycled row never keeps a stale highlight. For
        // example, after selectPosition(2), row 2 gets bg_default_t and row 0 gets bg_default_f.
        tv.setBackgroundResource(getItemPosition(model) == selectedPosition ?
                R.drawable.bg_default_t : R.drawable.bg_default_f);
    }
}
