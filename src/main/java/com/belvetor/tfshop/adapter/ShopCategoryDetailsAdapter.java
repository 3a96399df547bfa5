/*
 * Binds each category-details entry to a list row that shows the category name, a grid of
 * recommended commodities and a "more" link. The constructor hands the list and the row-binding
 * listener to the base adapter through setConditions. onGetView inflates the row once, keeps its
 * views in a Cache stored as the view's tag, and reuses them when a row view is recycled. Tapping
 * the "more" area opens CommodityActivity for a result, passing the category id and the member id
 * given to the constructor.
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
 * 分类详情
 *
 */
public class ShopCategoryDetailsAdapter extends BaseAdp {

    private Activity activity;
    /**
     * Holder for the row currently being bound; it is reassigned on every onGetView call, so it
     * must not be read outside that call.
     */
    private Cache cache;
    private List<CategoryDetails> list;

    /**
     * Member id passed to the constructor and forwarded as "fk_member_information_id" whenever
     * "more" is tapped.
     */
    private String pkid;

    public ShopCategoryDetailsAdapter(Activity activity, List<CategoryDetails> list, String pkid) {
        this.activity = activity;
        this.list = list;
        this.pkid = pkid;
        // The listener field initializer runs before the constructor body, so listener is already
        // non-null when it is handed over here.
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {

        @Override
        public View onGetView(int position, View convertView) {
            // A null convertView means no recycled row is available, so the layout is inflated and
            // its views are looked up once; otherwise the cached lookups are read back from the
            // tag.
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
            // A null entry is dropped from the shared list and the adapter is refreshed; this call
            // returns the row without binding any data to it.
            if (categorydetails == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {

                TextViewWriterUtil.writeValue(cache.txtCategoryDetailsName, categorydetails.getF_msa_name());

                // 热门推荐商品列表
                if (ValidatorUtil.isValidList(categorydetails.getCommodityList())) {
                    cache.gridCommodity.setVisibility(View.VISIBLE);
                    cache.gridCommodity.setAdapter(new CommodityRecommendAdp(activity, categorydetails.getCommodityList()));
                } else {
                    cache.gridCommodity.setVisibility(View.GONE);
                }

                // 更多
                cache.lltMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The entry named "全部" sends an empty category id; any other entry sends
                        // its own pkid.
                        if (categorydetails.getF_msa_name().equals("全部")) {
                            bundle.putString("fk_ms_ategory_id", "");
                        } else {
                            bundle.putString("fk_ms_ategory_id", categorydetails.getPkid());
                        }
                        bundle.putInt("number", 4);
                        bundle.putString("fk_member_information_id", pkid);
                        IntentUtil.toNewActivityForResult(activity, CommodityActivity.class, bundle, false, 10101);
                    }
                });

            }
            return convertView;
        }
    };

    class Cache {
        private TextView txtCategoryDetailsName;
        private LinearLayout lltMore;
        private GridViewScroll gridCommodity;
    }
}
