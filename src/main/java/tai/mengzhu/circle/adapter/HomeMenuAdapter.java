package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.b;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import java.util.List;

import g.a.a.c.a.a;
import tai.mengzhu.circle.entity.HomeMenuModel;

/**
 * The layout id comes from the caller, so that layout must contain item_img and item_title.
 */
public class HomeMenuAdapter extends a<HomeMenuModel, BaseViewHolder> {

    public HomeMenuAdapter(int layoutResId, List<HomeMenuModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void J(BaseViewHolder helper, HomeMenuModel item) {
        ImageView im = (ImageView) helper.findView(R.id.item_img);
        // The source goes through s, not t as in most other adapters, and ic_launcher is given to
        // U.
        b.u(Q()).s(item.img).c().U(R.mipmap.ic_launcher).t0(im);
        helper.setText(R.id.item_title,item.title);
    }
}
