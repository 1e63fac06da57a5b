package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import tai.mengzhu.circle.entity.HomeMenuModel;

/**
 * The layout id comes from the caller, so that layout must contain item_img and item_title.
 */
public class HomeMenuAdapter extends BaseQuickAdapter<HomeMenuModel, BaseViewHolder> {

    public HomeMenuAdapter(int layoutResId, List<HomeMenuModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMenuModel item) {
        ImageView im = helper.findView(R.id.item_img);
        // The source is a resource id, not a path as in most other adapters, and ic_launcher is the
        // placeholder.
        Glide.with(getContext()).load(item.img).centerCrop().placeholder(R.mipmap.ic_launcher).into(im);
        helper.setText(R.id.item_title,item.title);
    }
}
