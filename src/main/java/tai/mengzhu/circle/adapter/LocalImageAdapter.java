/*
 * Shows each MediaItem as an item_local_image row by loading the file at getPath() into the iv
 * view with Glide.
 */
package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.media.picker.model.MediaItem;

public class LocalImageAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder> {

    public LocalImageAdapter() {
        super(R.layout.item_local_image);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaItem mediaItem) {
        ImageView imageView = holder.getView(R.id.iv);
        // Unlike AudioAdapter, this load sets no placeholder and no centerCrop.
        Glide.with(getContext())
                .load(mediaItem.getPath())
                .into(imageView);
    }
}
