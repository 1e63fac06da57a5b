package tai.mengzhu.circle.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.bumptech.glide.b;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import java.util.List;

import g.a.a.c.a.a;
import tai.mengzhu.circle.entity.QYJAudioModel;

/**
 * The caller's layout must contain item_img. Only the image is bound; there is no text.
 */
public class AudioAdapter extends a<QYJAudioModel, BaseViewHolder> {

    public AudioAdapter(int layoutResId, List<QYJAudioModel> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void J(BaseViewHolder helper, QYJAudioModel item) {
        ImageView im = (ImageView) helper.findView(R.id.item_img);
        b.u(Q()).t(item.img).c().U(R.mipmap.ic_launcher).t0(im);
    }
}
