/*
 * Builds list rows for companies, each showing a name and a description. The constructor passes
 * the list and the row listener to BaseAdp through setConditions. On first use, onGetView inflates
 * a row and keeps its two TextViews in a Cache set as the view's tag. On reuse, it reads them back
 * from the tag.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.CompanyInfo;
import com.belvetor.tfshop.util.TextViewWriterUtil;

import java.util.List;

public class CompanyAdapter  extends BaseAdp {

    private Activity activity;
    private List<CompanyInfo> list;

    /**
     * Reassigned on every onGetView call to the holder of the row being bound.
     */
    private Cache cache;

    public CompanyAdapter(Activity activity, List<CompanyInfo> list) {
        this.activity = activity;
        this.list = list;
        // listener is a field initializer, so it has already run by the time the constructor body
        // reaches this call.
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(int j, View convertView) {
            final int i = j;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_company, null);
                cache = new Cache();
                cache.txtCompanyName = (TextView) convertView.findViewById(R.id.txtCompanyName);
                cache.txtCompanyDescription = (TextView) convertView.findViewById(R.id.txtCompanyDescription);

                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }

            final CompanyInfo result = list.get(i);

            // A null entry is removed from the list at this position and a refresh is requested.
            // The row is returned without any text written to it.
            if (result == null) {
                list.remove(i);
                notifyDataSetChanged();
                return convertView;
            }

            TextViewWriterUtil.writeValue(cache.txtCompanyName, result.getCompanyName());
            TextViewWriterUtil.writeValue(cache.txtCompanyDescription, result.getCompanyDescription());


            return convertView;

        }
    };

    class Cache {
        private TextView txtCompanyName;
        private TextView txtCompanyDescription;

    }
}
