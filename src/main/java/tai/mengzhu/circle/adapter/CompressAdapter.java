package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.media.picker.model.MediaItem;

/**
 * Each row shows a thumbnail, the title and a summary line.
 */
public class CompressAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder> {

    public CompressAdapter() {
        super(R.layout.item_compress);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaItem file) {
        ImageView im = holder.getView(R.id.iv_item1);
        Glide.with(getContext())
                .load(file.getPath())
                .into(im);

        holder.setText(R.id.tv_item1, file.getTitle());
        // For example, size text "x", width 4 and height 3 give "x，4*3", with a full-width comma.
        holder.setText(R.id.tv_item2, file.getSizeText() + "，" + file.getWidth() + "*" + file.getHeight());
    }
}
