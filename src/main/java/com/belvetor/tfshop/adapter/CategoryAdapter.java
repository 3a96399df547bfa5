/*
 * Binds category names to rows and highlights one selected row with a background, text colour and
 * a visible marker view. setSelectedIndex stores the index and refreshes the list, and
 * getNowSelectedIndex reads it back. The selection is a bare position held alongside the list the
 * base adapter receives.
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

public class CategoryAdapter extends BaseAdp {

    private Activity activity;
    private List<Categorys> list;
    private Cache cache;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedIndex = 0;

    public CategoryAdapter(Activity activity,
                           List<Categorys> list) {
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
                cache.mVerView = convertView.findViewById(R.id.ver_view);
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }

            Categorys obj = list.get(position);
            // A null entry is removed and a refresh requested; the selection styling below is
            // still applied to this view.
            if (obj == null) {
                list.remove(position);
                CategoryAdapter.this.notifyDataSetChanged();
            } else {
                TextViewWriterUtil.writeValue(cache.txtCommunity, obj.getF_gc_name());
            }

            // Both colour lists are looked up on every bind.
            Resources resource = activity.getBaseContext()
                    .getResources();
            ColorStateList selected = resource.getColorStateList(R.color.main_blue);
            ColorStateList normal = resource.getColorStateList(R.color.black);

            // Each branch sets the background, colour and marker visibility, because a recycled
            // view keeps whatever style it had last.
            if (position == selectedIndex) {
                convertView.setBackgroundResource(R.drawable.category_bg_pressed);
                cache.txtCommunity.setTextColor(selected);
                cache.mVerView.setVisibility(View.VISIBLE);
            } else {
                convertView.setBackgroundResource(R.drawable.category_bg_normal);
                cache.txtCommunity.setTextColor(normal);
                cache.mVerView.setVisibility(View.GONE);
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
        private View mVerView;
    }
}
