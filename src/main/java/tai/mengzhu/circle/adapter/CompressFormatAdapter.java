/*
 * Shows each string from a private copy of the given list as one item_compress_format row, with
 * the text in tv_item.
 */
package tai.mengzhu.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gsonia.ecghyh.snime.R;

import java.util.ArrayList;
import java.util.List;

public class CompressFormatAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> items = new ArrayList<>();

    public CompressFormatAdapter(Context context, List<String> items) {
        this.context = context;
        this.items.clear();
        // The elements are copied, so later changes to the caller's list are not seen here. A null
        // list throws.
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates a row only when no recycled view is handed in. attachToRoot is false, so
            // the list attaches it.
            view = LayoutInflater.from(context).inflate(R.layout.item_compress_format, viewGroup, false);
        }

        TextView tv = view.findViewById(R.id.tv_item);
        tv.setText(getItem(i));

        return view;
    }
}
