package tai.mengzhu.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 可选Adapter基类
 */
public abstract class SelectableAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * Index of the chosen item. It starts at 0 unless a subclass changes it, and getSelectedItem
     * treats any value outside the range as no selection.
     */
    protected int selectedPosition;

    public SelectableAdapter(int layoutId, List<T> data) {
        super(layoutId, data);
    }

    /**
     * 获取当前选择项
     */
    public T getSelectedItem() {
        // Returns null rather than throwing when the stored index is below 0 or not below getItemCount().
        if (selectedPosition >= 0 &&
                selectedPosition < getItemCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    /**
     * 选择给定下标的项
     *
     * @param position 给定下标
     * @return 是否选择成功
     */
    public boolean selectPosition(int position) {
        // Selecting the current index again changes nothing and reports false.
        if (selectedPosition == position) {
            return false;
        }
        //新下标超过列表长度
        if (position > getItemCount() - 1) {
            return false;
        }
        int preSelected = selectedPosition;
        // selectedPosition is updated before either notifyItemChanged call, so anything they read already sees the
        // new index.
        selectedPosition = position;
        notifyItemChanged(preSelected);
        notifyItemChanged(selectedPosition);
        return true;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
