package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.b;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import g.a.a.c.a.a;

/**
 * Each row shows a thumbnail, the p() text and a summary line.
 */
public class CompressAdapter extends a<g.e.a.i.b, BaseViewHolder> {

    public CompressAdapter() {
        super(R.layout.item_compress);
    }

    @Override
    protected void J(BaseViewHolder holder, g.e.a.i.b file) {
        ImageView im = holder.getView(R.id.iv_item1);
        b.u(Q())
                .t(file.q())
                .t0(im);

        holder.setText(R.id.tv_item1, file.p());
        // For example, r() "x", w() 4 and g() 3 give "x，4*3", with a full-width comma.
        holder.setText(R.id.tv_item2, file.r() + "，" + file.w() + "*" + file.g());
    }
}
