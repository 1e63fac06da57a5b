package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import tai.mengzhu.circle.entity.DataModel;

/**
 * template_item must contain img and title. The image comes from item.image, with ic_launcher
 * as the placeholder.
 */
public class TemplateAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public TemplateAdapter() {
        super(R.layout.template_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataModel item) {
        ImageView im = helper.findView(R.id.img);
        Glide.with(getContext()).load(item.image).placeholder(R.mipmap.ic_launcher).into(im);

        helper.setText(R.id.title,item.title);
    }
}
