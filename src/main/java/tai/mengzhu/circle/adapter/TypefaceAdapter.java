package tai.mengzhu.circle.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceAdapter extends SelectableAdapter<String, BaseViewHolder> {

    /**
     * Keyed by the item string. Once an entry is present, later binds reuse it instead of reading
     * the asset again. Loader threads write it while the main thread reads it.
     */
    private final Map<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    public TypefaceAdapter(List<String> paths) {
        super(R.layout.item_typeface, paths);
        selectedPosition = 0;
    }

    /**
     * Called on a worker thread. The asset is read there, and the TextView is touched only from
     * the main looper, and only while it still shows this path: a recycled row keeps its new font.
     */
    private void loadTypeface(String path, TextView textview) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), path);
        typefaceCache.put(path, typeface);
        // Apply the loaded typeface on the main thread
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (path.equals(textview.getTag())) textview.setTypeface(typefaceCache.get(path));
            }
        };
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        TextView tv = holder.getView(R.id.tv_item);
        tv.setTag(s);
        // The label drops the extension and the "typeface/" prefix, so "typeface/Kai.ttf" shows
        // "Kai". With no dot, or a dot at index 0, the whole string is kept.
        int dot = s.lastIndexOf(".");
        tv.setText(dot > 0 ? s.substring(0, dot).replace("typeface/", "") : s.replace("typeface/", ""));
        if (!typefaceCache.containsKey(s)) {
            switch (s){
                // This entry is not an asset path. It maps to the system default and is applied at
                // once.
                case "默认字体":{
                    typefaceCache.put(s,Typeface.DEFAULT);
                    tv.setTypeface(typefaceCache.get(s));
                    break;
                }
                default:{
                    new Thread(() -> loadTypeface(s, tv)).start();
                }
            }

        } else tv.setTypeface(typefaceCache.get(s));

        if (selectedPosition == getItemPosition(s))
            tv.setBackgroundColor(Color.parseColor("#7834E9"));
        else
            tv.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns null while that entry has not been loaded yet.
     */
    public Typeface getTypefaceAt(int position) {
        return typefaceCache.get(getItem(position));
    }
}
