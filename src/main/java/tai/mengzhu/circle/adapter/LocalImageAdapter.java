package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.b;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import g.a.a.c.a.a;

/**
 * Binds only the image, so item_local_image needs just an iv view.
 */
public class LocalImageAdapter extends a<g.e.a.i.b, BaseViewHolder> {

    public LocalImageAdapter() {
        super(R.layout.item_local_image);
    }

    @Override
    protected void J(BaseViewHolder holder, g.e.a.i.b mediaItem) {
        ImageView imageView = holder.getView(R.id.iv);
        b.u(Q())
                .t(mediaItem.q())
                .t0(imageView);
    }
}
