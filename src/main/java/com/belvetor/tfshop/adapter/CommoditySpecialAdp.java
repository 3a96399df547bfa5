/*
 * Builds the list rows for a set of commodities. Each row shows a picture, a name, a
 * specification, the current price, a struck-through old price and a count. The constructor hands
 * the list and the row-building listener to BaseAdp through setConditions. The listener's
 * onGetView inflates or reuses a row, fetches the item at that position and fills the views. The
 * view lookups for a row are kept in a Cache stored as the view's tag.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

/**
 * 商品专区
 */
public class CommoditySpecialAdp extends BaseAdp {

    private Activity activity;
    private List<CommodityInfo> list;

    /**
     * Holder for the row being bound. onGetView overwrites it on every call, so its value only
     * means something within one call.
     */
    private Cache cache;
    private BitmapLoaderUtil bitmapLoaderUtil;

    public CommoditySpecialAdp(Activity activity, List<CommodityInfo> list) {
        this.activity = activity;
        this.list = list;
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        // listener is set by a field initializer, and Java runs those before the constructor body,
        // so it is already assigned here.
        setConditions(list , listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(int j, View convertView) {
            final int i = j;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_commodityspecial, null);
                cache = new Cache();
                cache.imgCommodityLogo = (ImageView) convertView.findViewById(R.id.imgCommodityLogo);
                cache.txtName = (TextView) convertView.findViewById(R.id.txtName);
                cache.txtSpecifications = (TextView) convertView.findViewById(R.id.txtSpecifications);
                cache.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
                cache.txtYPrice = (TextView) convertView.findViewById(R.id.txtYPrice);
                cache.txtConcernNum = (TextView) convertView.findViewById(R.id.txtConcernNum);



                // Storing the holder as the tag lets the else branch get the same view references
                // back when this view is recycled.
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }

                final CommodityInfo result = list.get(i);
                // A null entry is removed from the shared list and a refresh is requested. The
                // view is returned unbound, still showing whatever it held before.
                if (result == null) {
                    list.remove(i);
                    notifyDataSetChanged();
                    return convertView;
                }

            int width = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30);

            // For a non-negative int, width / 2 / 2 equals width / 4, so the picture is square.
            // For example, getWidth 1080 minus dip2px 90 gives 990, and the picture is then 247 by
            // 247.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 4, width / 2 / 2);
            cache.imgCommodityLogo.setLayoutParams(layoutParams);

            // A valid picture path gets the upload base put in front of it; an invalid one is
            // passed as an empty string.
            bitmapLoaderUtil.display(cache.imgCommodityLogo, ValidatorUtil.isValidString(result.getF_cp_address()) ? Const.URL_UPLOAD + result.getF_cp_address() : "");

            TextViewWriterUtil.writeValue(cache.txtName, result.getF_co_name());
            TextViewWriterUtil.writeValue(cache.txtSpecifications, result.getF_co_spec());
            // setFlags replaces the paint's whole flag set with the strike-through flag alone.
            cache.txtYPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加中间横线
            TextViewWriterUtil.writeValue(cache.txtYPrice, "￥" + result.getF_co_money_old());
            TextViewWriterUtil.writeValue(cache.txtPrice, "￥" + result.getF_co_money());

            // %s formats the count through String.valueOf, so a null count prints as "null".
            TextViewWriterUtil.writeValue(cache.txtConcernNum, String.format("关注(%s)", result.getConcernnum()));

            return convertView;
        }
    };

    class Cache {
        private ImageView imgCommodityLogo;
        private TextView txtName;
        private TextView txtSpecifications;
        private TextView txtPrice;
        private TextView txtYPrice;
        private TextView txtConcernNum;


    }
}
