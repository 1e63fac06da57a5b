package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.b;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import g.a.a.c.a.a;

public class LocalVideoAdapter extends a<g.e.a.i.b, BaseViewHolder> {

    public LocalVideoAdapter() {
        super(R.layout.item_local_video);
    }

    @Override
    protected void J(BaseViewHolder holder, g.e.a.i.b mediaItem) {
        // item_local_video must provide title, size, time and iv views. The three texts come from
        // p(), s() and d().
        holder.setText(R.id.title, mediaItem.p());
        holder.setText(R.id.size, mediaItem.s());
        holder.setText(R.id.time, mediaItem.d());
        ImageView imageView = holder.getView(R.id.iv);
        b.u(Q())
                .t(mediaItem.q())
                .t0(imageView);
    }
}
