/*
 * Shows each MediaItem as an item_local_video row, with three text fields from the item and a
 * thumbnail that Glide loads from the item's path.
 */
package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.media.picker.model.MediaItem;

public class LocalVideoAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder> {

    public LocalVideoAdapter() {
        // No data is passed here, so rows appear only after items are given to the base adapter.
        super(R.layout.item_local_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaItem mediaItem) {
        // item_local_video must provide title, size, time and iv views. The three texts come from
        // getTitle(), getSizeText() and getDurationText().
        holder.setText(R.id.title, mediaItem.getTitle());
        holder.setText(R.id.size, mediaItem.getSizeText());
        holder.setText(R.id.time, mediaItem.getDurationText());
        ImageView imageView = holder.getView(R.id.iv);
        // Glide gets the file path directly and no placeholder, as in LocalImageAdapter.
        Glide.with(getContext())
                .load(mediaItem.getPath())
                .into(imageView);
    }
}
