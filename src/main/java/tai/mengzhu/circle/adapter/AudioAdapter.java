/*
 * Binds each QYJAudioModel to a row by loading its img field into the row's item_img view, in a
 * row layout that the caller passes in.
 */
package tai.mengzhu.circle.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import tai.mengzhu.circle.entity.QYJAudioModel;

public class AudioAdapter extends BaseQuickAdapter<QYJAudioModel, BaseViewHolder> {

    public AudioAdapter(int layoutResId, List<QYJAudioModel> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void convert(BaseViewHolder helper, QYJAudioModel item) {
        ImageView im = helper.findView(R.id.item_img);
        // centerCrop fills the view and crops any overflow. ic_launcher shows until the load
        // finishes.
        Glide.with(getContext()).load(item.img).centerCrop().placeholder(R.mipmap.ic_launcher).into(im);
    }
}
