/*
 * Binds category names and marks one selected row by giving its text a background colour.
 * setSelectedIndex stores the position and refreshes, and getNowSelectedIndex returns it.
 */
package com.belvetor.tfshop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.CategoryList;
import com.belvetor.tfshop.util.TextViewWriterUtil;

import java.util.List;

public class CategoryListAdapter extends BaseAdp {

    private Activity activity;
    private List<CategoryList> list;
    private Cache cache;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedIndex = 0;

    public CategoryListAdapter(Activity activity,
                               List<CategoryList> list) {
        this.activity = activity;
        this.list = list;
        setConditions(list, listener);
    }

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

            CategoryList obj = list.get(position);
            // A null entry is removed and a refresh requested; the background below is still set
            // on this view.
            if (obj == null) {
                list.remove(position);
                CategoryListAdapter.this.notifyDataSetChanged();
            } else {
                TextViewWriterUtil.writeValue(cache.txtCommunity, obj.getName());
            }
            // Both branches set the background, because a recycled view keeps the colour it had
            // last.
            if (position == selectedIndex) {
                cache.txtCommunity.setBackgroundColor(activity.getResources().getColor(R.color.bg_color));
            } else {
                cache.txtCommunity.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }
    };

    /**
     * There is no range check; an index outside the list highlights no row.
     */
    public void setSelectedIndex(int pos) {
        selectedIndex = pos;
        notifyDataSetChanged();
    }

    public int getNowSelectedIndex() {
        return selectedIndex;

    }
    class Cache {
        private TextView txtCommunity;
    }
}
