/*
 * Shows one area name per row for a list of AreaInfo, passing the list and a row-building callback
 * to BaseAdp. The callback inflates the row and caches its single TextView only when no recycled
 * view is supplied, then writes the name. A null entry is removed from the list and a refresh is
 * requested.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.AreaInfo;
import com.belvetor.tfshop.util.TextViewWriterUtil;

import java.util.List;

public class AreaSelectAdp extends BaseAdp {
    private Activity activity;
    private List<AreaInfo> list;
    private Cache cache;

    public AreaSelectAdp(Activity activity, List<AreaInfo> list) {
        this.activity = activity;
        this.list = list;
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(int position, View convertView) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_area_select, null);
                cache = new Cache();
                cache.txtArea = (TextView) convertView.findViewById(R.id.txtArea);
                convertView.setTag(cache);
            } else {
                //取出holder
                cache = (Cache) convertView.getTag();
            }
            AreaInfo areaInfo = list.get(position);
            // The null entry is removed and a refresh is requested, but this call still returns
            // the view without writing a name.
            if (areaInfo == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                TextViewWriterUtil.writeValue(cache.txtArea, areaInfo.getF_ad_name());
            }
            return convertView;
        }
    };

    class Cache {
        private TextView txtArea;
    }
}
