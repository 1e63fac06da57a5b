/*
 * Shows each style string as a row with a title and a background image, and highlights the row
 * whose string equals the chosen entry of styles.
 */
package tai.mengzhu.circle.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class StyleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public String[] styles = {"伤感","欢快","惊悚","温暖","气势"};
    private String selectedStyle = styles[0];
    int normalColor = Color.BLACK;
    int selectedColor = Color.WHITE;
    public StyleAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
    public void selectStyleAt(int pos){
        // pos must be below styles.length or this throws. notifyDataSetChanged then rebinds every
        // row so the old highlight clears.
        selectedStyle = styles[pos];
        notifyDataSetChanged();
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView im = helper.findView(R.id.item_img);
        Glide.with(getContext()).load(R.mipmap.find_content_1_nor_bg).centerCrop().placeholder(R.mipmap.find_content_1_nor_bg).into(im);
        helper.setText(R.id.item_title,item);

        // The text color is reset on every bind so a recycled, formerly selected row loses its
        // white text. A data string that matches no entry of styles is never highlighted.
        helper.setTextColor(R.id.item_title,normalColor);
        if(selectedStyle.equals(item)){
            helper.setTextColor(R.id.item_title,selectedColor);
            Glide.with(getContext()).load(R.mipmap.find_content_1_sel_bg).centerCrop().into(im);
        }
    }
}
