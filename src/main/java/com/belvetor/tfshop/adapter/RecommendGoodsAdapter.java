/*
 * Shows recommended goods in adp_item_commodity rows, binding each RecommendGoodsInfo through the
 * listener that BaseAdp calls per row. A row view is inflated once and its views are kept in a
 * Cache set as its tag. Later calls reuse that view and fetch the Cache back from the tag. Each
 * bind resizes the logo from the screen width, loads it through BitmapLoaderUtil, and writes the
 * name, spec, sales, price and counts through TextViewWriterUtil.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.RecommendGoodsInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

public class RecommendGoodsAdapter extends BaseAdp {
    private Activity activity;
    private List<RecommendGoodsInfo> list;
    /**
     * One loader shared by all rows, created with the activity.
     */
    private BitmapLoaderUtil bitmapLoaderUtil;
    /**
     * Holds the Cache of the row bound last; it is reassigned on every call.
     */
    private Cache cache;

    /**
     * listener is set by its initializer before this body runs, so BaseAdp receives a non-null
     * callback.
     */
    public RecommendGoodsAdapter(Activity activity, List<RecommendGoodsInfo> list) {
        this.activity = activity;
        this.list = list;
        this.bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        this.setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(int position, View convertView) {
            // Only a brand-new row needs inflating and view lookup; recycled rows carry their
            // Cache in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_commodity,
                        null);
                cache = new Cache();
                // 控件初始化
                cache.imgCommodityLogo = (ImageView) convertView.findViewById(R.id.imgCommodityLogo);
                cache.txtName = (TextView) convertView.findViewById(R.id.txtName);
                cache.txtSpecifications = (TextView) convertView.findViewById(R.id.txtSpecifications);
                cache.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
                cache.txtSales = (TextView) convertView.findViewById(R.id.txtSales);
                cache.txtReviewNum = (TextView) convertView.findViewById(R.id.txtReviewNum);
                cache.txtConcernNum = (TextView) convertView.findViewById(R.id.txtConcernNum);
                // 设置缓存对象
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }

            RecommendGoodsInfo info = list.get(position);
            // A null entry is removed and the list redrawn; the returned row keeps whatever it was
            // last bound to, or the layout defaults if it is new.
            if (info == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                // 调整商品Logo的大小
                int width = DensityUtil.getWidth(activity);
                // Worked size: if getWidth gives 1080 and dip2px gives 90 for 30dp, width becomes
                // 990 and the logo is 990/4 = 247 by 990/2/2 = 247, a square.
                width -= DensityUtil.dip2px(activity, 30);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 4, width / 2 /
                        2);
                cache.imgCommodityLogo.setLayoutParams(params);

                // 设置商品logo
                bitmapLoaderUtil.display(cache.imgCommodityLogo, ValidatorUtil.isValidString(info
                        .getF_cp_address()) ? Const.IP + info.getF_cp_address() : "");

                // 设置名称、规格、价格、销量、评论、关注等
                TextViewWriterUtil.writeValue(cache.txtName, info.getF_co_name());
                TextViewWriterUtil.writeValue(cache.txtSpecifications, info.getF_co_spec());
                TextViewWriterUtil.writeValue(cache.txtSales, info.getXl() + "");
                // The price is prefixed with the yuan sign before it is written.
                TextViewWriterUtil.writeValue(cache.txtPrice, "￥" + info.getF_co_money());
                // Counts are wrapped in labels, e.g. a review count of 5 gives "评论(5)".
                TextViewWriterUtil.writeValue(cache.txtReviewNum, String.format("评论(%s)", info
                        .getReviewnum()));
                TextViewWriterUtil.writeValue(cache.txtConcernNum, String.format("关注(%s)", info
                        .getConcernnum()));
            }
            return convertView;
        }
    };

    /**
     * Views of one row, looked up once when the row is inflated.
     */
    class Cache {
        private ImageView imgCommodityLogo;
        private TextView txtName;
        private TextView txtSpecifications;
        private TextView txtPrice;
        private TextView txtSales;
        private TextView txtReviewNum;
        private TextView txtConcernNum;
    }
}
