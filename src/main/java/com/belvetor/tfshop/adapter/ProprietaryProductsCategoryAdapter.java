/*
 * Shows a list of product categories as single text rows and marks one of them as selected. The
 * selected row gets the pressed background and red text, and every other row gets the normal
 * background and black text. Rows are built by the listener handed to BaseAdp's setConditions,
 * which takes a recycled row's Cache back from its tag. The selection is kept in selectedIndex and
 * changed through setSelectedIndex, which asks for a redraw so that every row sets its colours
 * again.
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

/**
 * 自营产品分类的适配器
 *
 */
public class ProprietaryProductsCategoryAdapter extends BaseAdp {

    private Activity activity;
    private List<Categorys> list;
    private Cache cache;
    /**
     * Index of the highlighted row; at 0 the first category is highlighted until setSelectedIndex
     * is called.
     */
    private int selectedIndex = 0;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor passes it to setConditions.
     */
    private AdapterListener listener = new AdapterListener() {

        @SuppressLint("ResourceAsColor")
        @Override
        public View onGetView(final int position, View convertView) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_category, null);
                cache = new Cache();
                cache.txtCommunity = (TextView) convertView.findViewById(R.id.txtListItem);
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }

            final Categorys categorys = list.get(position);
            if (categorys == null) {
                // A null entry is taken out of the shared list and a refresh is requested, so the
                // next layout pass runs without it.
                list.remove(position);
                notifyDataSetChanged();
            } else {
                TextViewWriterUtil.writeValue(cache.txtCommunity, categorys.getF_gc_name());
            }
            Resources resource = activity.getBaseContext()
                    .getResources();
            ColorStateList csl = resource.getColorStateList(R.color.red);
            ColorStateList csl1 = resource.getColorStateList(R.color.black);
            // Both branches set the background and the text colour, because a recycled row may
            // still look like a row that was selected earlier.
            if (position == selectedIndex) {
                // 选中的item：按下背景，红色文字
                convertView.setBackgroundResource(R.drawable.category_bg_pressed);
                cache.txtCommunity.setTextColor(csl);
            } else {
                convertView.setBackgroundResource(R.drawable.category_bg_normal);
                cache.txtCommunity.setTextColor(csl1);
            }
            return convertView;
        }
    };

    public ProprietaryProductsCategoryAdapter(Activity activity, List<Categorys> list) {
        this.activity = activity;
        this.list = list;
        setConditions(list, listener);
    }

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
