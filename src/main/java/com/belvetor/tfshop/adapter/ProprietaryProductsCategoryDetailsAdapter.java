/*
 * Shows each category detail as a titled section with a grid of its commodities and a "more" area
 * that opens the commodity screen for that category. Rows come from the listener given to
 * BaseAdp's setConditions. A new row is inflated only when no recycled view is offered; otherwise
 * its Cache is read back from the view tag. Each bind builds the grid adapter and the click
 * listener again from the current item, so a recycled row keeps no data from the category it
 * showed before.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.CommodityActivity;
import com.belvetor.tfshop.model.CategoryDetails;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.widget.GridViewScroll;

import java.util.List;

/**
 * 自营产品分类详情的适配器
 *
 */
public class ProprietaryProductsCategoryDetailsAdapter extends BaseAdp {

    private Activity activity;
    private List<CategoryDetails> list;
    private Cache cache;
    private AdapterListener listener = new AdapterListener() {

        @Override
        public View onGetView(int position, View convertView) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_category_details, null);
                cache = new Cache();

                cache.txtCategoryDetailsName = (TextView) convertView.findViewById(R.id.txtCategoryDetailsName);
                cache.lltMore = (LinearLayout) convertView.findViewById(R.id.lltMore);
                cache.gridCommodity = (GridViewScroll) convertView.findViewById(R.id.gridCommodity);

                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }

            final CategoryDetails categorydetails = list.get(position);
            if (categorydetails == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                TextViewWriterUtil.writeValue(cache.txtCategoryDetailsName, categorydetails.getF_gc_name());
                // The grid is shown with a new CommodityRecommendAdp only when the commodity list
                // passes isValidList. Otherwise it is hidden, which is needed because a recycled
                // row may still hold an earlier category's grid.
                if (ValidatorUtil.isValidList(categorydetails.getCommodityList())) {
                    cache.gridCommodity.setVisibility(View.VISIBLE);
                    cache.gridCommodity.setAdapter(
                            new CommodityRecommendAdp(activity, categorydetails.getCommodityList()));
                } else {
                    cache.gridCommodity.setVisibility(View.GONE);
                }

                // The listener is replaced on every bind and captures the final categorydetails,
                // so a tap sends the pkid of the category the row shows now, with request code
                // 10101.
                cache.lltMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("pkid", categorydetails.getPkid());
                        IntentUtil.toNewActivityForResult(activity, CommodityActivity.class, mBundle, false, 10101);
                    }
                });
            }
            return convertView;
        }
    };

    public ProprietaryProductsCategoryDetailsAdapter(Activity activity, List<CategoryDetails> list) {
        this.activity = activity;
        this.list = list;
        setConditions(list, listener);
    }

    class Cache {
        private TextView txtCategoryDetailsName;
        private LinearLayout lltMore;
        private GridViewScroll gridCommodity;
    }

}
