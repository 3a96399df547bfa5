/*
 * Binds category sections, each with a name, a grid of its commodities and a "more" area. The grid
 * gets its own CommodityRecommendAdp built from the section's commodity list. Tapping "more" opens
 * CommodityActivity for a result, passing the category's pkid in a Bundle.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.CommodityActivity;
import com.belvetor.tfshop.model.CategoryDetails;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.widget.GridViewScroll;

import java.util.List;

public class CategoryDetailsAdapter extends BaseAdp {

    private Activity activity;
    private List<CategoryDetails> list;
    private Cache cache;

    public CategoryDetailsAdapter(Activity activity,
                               List<CategoryDetails> list) {
        this.activity = activity;
        this.list = list;
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {

        @Override
        public View onGetView(final int position, View convertView) {

            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_category_details, null);
                cache = new Cache();
                cache.txtCategoryDetailsName = (TextView) convertView.findViewById(R.id.txtCategoryDetailsName);
                cache.lltMore = (LinearLayout) convertView.findViewById(R.id.lltMore);
                cache.gridCommodity = (GridViewScroll) convertView.findViewById(R.id.gridCommodity);
                cache.rltMore = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }

            // A null entry is removed from the backing list and a refresh requested; the view is
            // returned without binding.
            final CategoryDetails categorydetails = list.get(position);
            if (categorydetails == null) {
                list.remove(position);
                CategoryDetailsAdapter.this.notifyDataSetChanged();
                return convertView;
            }

            TextViewWriterUtil.writeValue(cache.txtCategoryDetailsName, categorydetails.getF_gc_name());
            // The grid is hidden when the commodity list fails isValidList; otherwise a new grid
            // adapter is created on every bind.
            if (ValidatorUtil.isValidList(categorydetails.getCommodityList())) {
                cache.gridCommodity.setVisibility(View.VISIBLE);
                cache.gridCommodity.setAdapter(new CommodityRecommendAdp(activity, categorydetails.getCommodityList()));
            } else {
                cache.gridCommodity.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind so that it opens the category of this row, not
            // of a recycled one.
            cache.rltMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分类查看更多事件
                    Bundle b = new Bundle();
                    b.putString("pkid", categorydetails.getPkid());
                    // The calling activity's result handling has to check for the same request
                    // code, 10101.
                    IntentUtil.toNewActivityForResult(activity, CommodityActivity.class, b, false, 10101);

                }
            });
            return convertView;
        }
    };

    class Cache {
        private TextView txtCategoryDetailsName;
        private LinearLayout lltMore;
        private GridViewScroll gridCommodity;
        private RelativeLayout rltMore;
    }
}
