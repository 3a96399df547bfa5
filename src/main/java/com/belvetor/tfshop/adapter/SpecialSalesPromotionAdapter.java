/*
 * Builds the rows of a promotion commodity list, each with an image, name, specification, sales
 * count, price, review count and follow count. The constructor passes the list and the
 * row-building listener to BaseAdp through setConditions, and onGetView builds each row. A new row
 * inflates adp_item_commodity and stores its looked-up views in a Cache kept as the view's tag,
 * while a recycled row takes them back from that tag. The single cache field is overwritten on
 * every call, so it only means anything inside the current onGetView.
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
import com.belvetor.tfshop.model.SpecialSalesPromotionInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

public class SpecialSalesPromotionAdapter extends BaseAdp {
    private BitmapLoaderUtil bitmapLoaderUtil;
    private Activity activity;
    private List<SpecialSalesPromotionInfo> list;
    private Cache cache;

    public SpecialSalesPromotionAdapter(Activity activity, List<SpecialSalesPromotionInfo> list)
    {
        this.activity = activity;
        this.list = list;
        // One image loader per adapter, shared by every row's logo.
        this.bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        // listener is a field initializer, which runs before this constructor body, so it is
        // already set when passed here.
        setConditions(list,listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @SuppressWarnings("deprecation")
        @Override
        public View onGetView(int position, View convertView) {
            if (convertView == null) {
                // With a null parent, the layout params of the inflated root are not applied.
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_commodity, null);
                cache = new Cache();
                cache.imgCommodityLogo = (ImageView) convertView.findViewById(R.id.imgCommodityLogo);
                cache.txtName = (TextView) convertView.findViewById(R.id.txtName);
                cache.txtSpecifications = (TextView) convertView.findViewById(R.id.txtSpecifications);
                cache.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
                cache.txtSales = (TextView) convertView.findViewById(R.id.txtSales);
                cache.txtReviewNum = (TextView) convertView.findViewById(R.id.txtReviewNum);
                cache.txtConcernNum = (TextView) convertView.findViewById(R.id.txtConcernNum);
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }
            SpecialSalesPromotionInfo info = list.get(position);
            // A null entry is dropped from the shared list and a refresh is requested, and the row
            // view is returned without being filled.
            if (info == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                // Width left after taking 30dp off the screen width; for example, a 1080px screen
                // where 30dp is 90px gives 990.
                int witdh = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30);

                // Integer division gives a quarter of the width, so with 990 both width/4 and
                // height are 247 and the logo is square.
                int height = witdh / 2 / 2;
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(witdh / 4, height);
                cache.imgCommodityLogo.setLayoutParams(linearParams);

                // Only a path that passes the validity check is prefixed with Const.IP; otherwise
                // display receives an empty string.
                bitmapLoaderUtil.display(cache.imgCommodityLogo, ValidatorUtil.isValidString(info.getF_cp_address()) ? Const.IP+ info.getF_cp_address() : "");

                TextViewWriterUtil.writeValue(cache.txtName, info.getF_co_name());
                TextViewWriterUtil.writeValue(cache.txtSpecifications, info.getF_co_spec());
                TextViewWriterUtil.writeValue(cache.txtSales, "" + info.getXl());
                // The price gets a currency sign in front of the raw value from the getter, with
                // no formatting.
                TextViewWriterUtil.writeValue(cache.txtPrice, "￥" + info.getF_co_money());
                // %s prints the getter's value as it is, so a count of 12 becomes 评论(12) and a
                // null would print as null.
                TextViewWriterUtil.writeValue(cache.txtReviewNum, String.format("评论(%s)", info.getReviewnum()));
                TextViewWriterUtil.writeValue(cache.txtConcernNum, String.format("关注(%s)", info.getConcernnum()));
            }
            return convertView;
        }
    };

    /**
     * Per-row holder for the looked-up views, kept as the row view's tag.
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
