package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import tai.mengzhu.circle.entity.ZpModel;

/**
 * Each row shows item.path in the img view of zp_item, with ic_launcher as the placeholder.
 */
public class PictureAdapter extends BaseQuickAdapter<ZpModel, BaseViewHolder> {

    public PictureAdapter() {
        super(R.layout.zp_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZpModel item) {
        ImageView im = helper.findView(R.id.img);
        Glide.with(getContext()).load(item.path).placeholder(R.mipmap.ic_launcher).into(im);
    }
}
