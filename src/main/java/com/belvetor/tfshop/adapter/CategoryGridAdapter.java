/*
 * Binds a plain list of names into the shared category item layout, dropping null entries as they
 * are met. The row holder caches only the text view.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.CategoryGrid;
import com.belvetor.tfshop.util.TextViewWriterUtil;

import java.util.List;

public class CategoryGridAdapter extends BaseAdp {

    private Activity activity;
    private List<CategoryGrid> list;
    private Cache cache;

    public CategoryGridAdapter(Activity activity,
                               List<CategoryGrid> list) {
        this.activity = activity;
        this.list = list;
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {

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

            // A null entry is removed from the backing list and a refresh requested; the view is
            // returned without binding.
            CategoryGrid obj = list.get(position);
            if (obj == null) {
                list.remove(position);
                CategoryGridAdapter.this.notifyDataSetChanged();
                return convertView;
            }

            // Only the name is written; this adapter applies no selection styling.
            TextViewWriterUtil.writeValue(cache.txtCommunity, obj.getName());

            return convertView;
        }
    };

    class Cache {

        private TextView txtCommunity;

    }

}
