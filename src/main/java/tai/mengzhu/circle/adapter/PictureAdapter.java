package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.b;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import g.a.a.c.a.a;
import tai.mengzhu.circle.entity.ZpModel;

/**
 * Each row shows item.path in the img view of zp_item, with ic_launcher passed to U.
 */
public class PictureAdapter extends a<ZpModel, BaseViewHolder> {

    public PictureAdapter() {
        super(R.layout.zp_item);
    }

    @Override
    protected void J(BaseViewHolder helper, ZpModel item) {
        ImageView im = helper.findView(R.id.img);
        b.u(Q()).t(item.path).U(R.mipmap.ic_launcher).t0(im);
    }
}
