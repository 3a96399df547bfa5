/*
 * Builds the rows of an article list, each showing a title, a date and an author name. The
 * constructor gives the list and the row-building listener to BaseAdp through setConditions. A new
 * row inflates adp_item_news and caches its views in a Cache set as the tag, while a recycled row
 * reuses that Cache. The shared cache field is reassigned on every call.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.TechnicalArticlesInfo;
import com.belvetor.tfshop.util.TextViewWriterUtil;

import java.util.List;

public class TechnicalArticlesAdp extends BaseAdp{
    private Activity activity;
    private List<TechnicalArticlesInfo> list;
    /**
     * Reassigned on each onGetView, so it is only valid within the current row's call.
     */
    private Cache cache;

    public TechnicalArticlesAdp(Activity activity, List<TechnicalArticlesInfo> list)
    {
        this.activity = activity;
        this.list = list;
        // The listener field is initialized before this body runs, so it is already set here.
        setConditions(list,listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @SuppressWarnings("deprecation")
        @Override
        public View onGetView(int position, View convertView)
        {
            if (convertView == null)
            {
                // Inflating without a parent leaves the root's layout params from the XML
                // unapplied.
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_news, null);
                cache = new Cache();
                cache.txtTitleNews = (TextView)convertView.findViewById(R.id.txtTitleNews);
                cache.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
                cache.txtCompany = (TextView)convertView.findViewById(R.id.txtCompany);
                cache.imgLogo = (ImageView)convertView.findViewById(R.id.imgLogo);
                convertView.setTag(cache);
            }
            else
            {
                cache = (Cache)convertView.getTag();
            }
            TechnicalArticlesInfo info = list.get(position);
            // A null entry is removed from the list the caller shares, and a refresh is requested,
            // and the row view is returned as it is.
            if(info == null)
            {
                list.remove(position);
                notifyDataSetChanged();
            }
            else
            {
                TextViewWriterUtil.writeValue(cache.txtTitleNews, info.getF_ta_title());
                // The date text is the getter's value written straight in, with no formatting done
                // here.
                TextViewWriterUtil.writeValue(cache.txtDate, info.getF_create_time());
                TextViewWriterUtil.writeValue(cache.txtCompany, info.getF_ta_antor());
            }
            return convertView;
        }
    };

    /**
     * Per-row holder, kept as the tag of the row view so recycled rows can skip findViewById.
     */
    class Cache
    {
        private TextView txtTitleNews;
        private TextView txtDate;
        private TextView txtCompany;
        private ImageView imgLogo;
    }
}
