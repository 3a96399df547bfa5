/*
 * Builds the rows of a tender list, each showing a title, a place and a date. The constructor
 * hands the list and the row-building listener to BaseAdp through setConditions. New rows inflate
 * adp_item_tender and keep their views in a Cache set as the tag, recycled rows take them back
 * from it, and the one shared cache field is overwritten on every call.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.TenderInfo;
import com.belvetor.tfshop.util.TextViewWriterUtil;

import java.util.List;

public class TenderListAdp extends BaseAdp {

    private Activity activity;
    private List<TenderInfo> list;
    private Cache cache;

    public TenderListAdp(Activity activity, List<TenderInfo> list) {
        this.activity = activity;
        this.list = list;
        // listener is a field initializer and runs before this body, so it is not null here.
        setConditions(list,listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @SuppressWarnings("deprecation")
        @Override
        public View onGetView(int position, View convertView) {
            // Only a newly inflated row does the view lookups; a recycled one takes them back from
            // its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_tender, null);
                cache = new Cache();
                cache.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                cache.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
                cache.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }
            TenderInfo info = list.get(position);
            // A null entry is removed from the caller's list and a refresh is requested, and this
            // row is returned unfilled.
            if (info == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                TextViewWriterUtil.writeValue(cache.txtTitle, info.getF_ti_title());
                TextViewWriterUtil.writeValue(cache.txtAddress, info.getF_ti_place());
                // Writes the date exactly as the getter returns it.
                TextViewWriterUtil.writeValue(cache.txtDate, info.getF_ti_date());
            }
            return convertView;
        }
    };

    class Cache {
        private TextView txtTitle;
        private TextView txtAddress;
        private TextView txtDate;
    }
}
