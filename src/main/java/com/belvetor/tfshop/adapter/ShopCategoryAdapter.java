/*
 * Lists Categorys names in adp_item_category rows and highlights the row at selectedIndex. Rows
 * are inflated once and reused through a Cache tag. Every bind sets the name and then both the
 * background and the text color, so a reused row never keeps the previous row's highlight.
 * setSelectedIndex moves the highlight and redraws the list.
 */
package com.belvetor.tfshop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.Categorys;
import com.belvetor.tfshop.util.TextViewWriterUtil;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ShopCategoryAdapter extends BaseAdp {
    private Activity activity;
    private List<Categorys> list;
    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    private int selectedIndex = 0;
    private Cache cache;

    /**
     * listener is assigned by its initializer before this body, so it is non-null when passed with
     * the list.
     */
    public ShopCategoryAdapter(Activity activity, List<Categorys> list) {
        this.activity = activity;
        this.list = list;
        this.setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(int position, View convertView) {
            // New rows are inflated and looked up once; reused rows read their Cache from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_category, null);
                cache = new Cache();
                // 控件初始化
                cache.txtCommunity = (TextView) convertView.findViewById(R.id.txtListItem);
                // 设置缓存对象
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }

            Categorys categorys = list.get(position);
            // A null entry is removed and a redraw requested; the highlight step below still runs
            // for this row.
            if (categorys == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                // 设置分类名称
                TextViewWriterUtil.writeValue(cache.txtCommunity, categorys.getF_msa_name());
            }

            Resources resources = activity.getBaseContext().getResources();
            ColorStateList colorRed = resources.getColorStateList(R.color.red);
            ColorStateList colorBlack = resources.getColorStateList(R.color.black);
            // Both branches set the background and the color, which resets recycled rows: the
            // selected row gets category_bg_pressed with red text, and every other row gets the
            // normal background with black text.
            if (position == selectedIndex) { // 当前项为选中项
                convertView.setBackgroundResource(R.drawable.category_bg_pressed);
                cache.txtCommunity.setTextColor(colorRed);
            } else {
                convertView.setBackgroundResource(R.drawable.category_bg_normal);
                cache.txtCommunity.setTextColor(colorBlack);
            }
            return convertView;
        }
    };

    /**
     * There is no bounds check here; an index matching no position leaves every row unhighlighted.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getNowSelectedIndex() {
        return selectedIndex;
    }

    class Cache {
        private TextView txtCommunity;
    }
}
