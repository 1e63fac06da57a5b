package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.b;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import g.a.a.c.a.a;
import tai.mengzhu.circle.entity.DataModel;

/**
 * template_item must contain img and title. The image comes from item.image, with ic_launcher
 * given to U.
 */
public class TemplateAdapter extends a<DataModel, BaseViewHolder> {

    public TemplateAdapter() {
        super(R.layout.template_item);
    }

    @Override
    protected void J(BaseViewHolder helper, DataModel item) {
        ImageView im = helper.findView(R.id.img);
        b.u(Q()).t(item.image).U(R.mipmap.ic_launcher).t0(im);

        helper.setText(R.id.title,item.title);
    }
}
