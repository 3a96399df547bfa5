/*
 * Shows group-buy entries as list rows: a row view is inflated once, its views are cached in a
 * Cache tag, and each call binds the image, name, buy price, struck-through price and end time for
 * the position. The constructor passes the list and the row callback to setConditions. Null
 * entries are removed from the shared list instead of being shown.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.LucklyGroupInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

public class LucklyGroupAdapter extends BaseAdp {

    private Activity activity;
    private List<LucklyGroupInfo> list;
    /**
     * Holds the Cache of the row being bound in the current onGetView call; it is replaced on
     * every call.
     */
    private Cache cache;
    private BitmapLoaderUtil bitmapLoaderUtil;

    public LucklyGroupAdapter(Activity activity, List<LucklyGroupInfo> list) {
        this.activity = activity;
        this.list = list;
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        // listener is assigned by its field initializer before this body runs, so it is non-null
        // here.
        this.setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(final int position, View view) {

            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.adp_item_lucklygroups, null);
                cache = new Cache();
                cache.imgCommodityLogo = (ImageView) view.findViewById(R.id.imgCommodityLogo);
                cache.txtName = (TextView) view.findViewById(R.id.txtName);
                cache.txtTitlePrice = (TextView) view.findViewById(R.id.txtTitlePrice);
                cache.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
                cache.txtGroupsTime = (TextView) view.findViewById(R.id.txtGroupsTime);
                view.setTag(cache);
            } else {
                cache = (Cache) view.getTag();
            }

            final LucklyGroupInfo item = list.get(position);
            // A null entry is removed from the same list the adapter was given and a refresh is
            // requested; the view goes back without binding.
            if (item == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                // The image is a square of a quarter of the screen width minus the dip2px margin:
                // a width of 720 with a margin of 60 gives 660, so 165 by 165. RelativeLayout
                // params are used, matching the image's parent layout.
                int width = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 4, width / 2 / 2);
                cache.imgCommodityLogo.setLayoutParams(layoutParams);
                // A missing or invalid path gives an empty URL rather than the bare upload base
                // URL.
                String url = ValidatorUtil.isValidString(item.getF_cp_address()) ? Const.URL_UPLOAD + item.getF_cp_address() : "";
                bitmapLoaderUtil.display(cache.imgCommodityLogo, url);
                TextViewWriterUtil.writeValue(cache.txtName, item.getF_bi_name());
                // The buy price goes in txtTitlePrice, and the getF_bi_goods_list value goes in
                // txtPrice, which is struck through; both get the full-width yen sign prefix.
                TextViewWriterUtil.writeValue(cache.txtTitlePrice, "\uffe5" + item.getF_bi_buy_price());
                TextViewWriterUtil.writeValue(cache.txtPrice, "\uffe5" + item.getF_bi_goods_list());
                // setFlags replaces all of the paint's flags with the strike-through flag alone,
                // rather than adding it, and it is reapplied on every bind.
                cache.txtPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                TextViewWriterUtil.writeValue(cache.txtGroupsTime, "结束时间：" + item.getF_bi_end_time());
            }
            return view;
        }
    };

    /**
     * Views of one group-buy row, looked up once when the row is inflated.
     */
    class Cache {
        private ImageView imgCommodityLogo;
        private TextView txtName, txtTitlePrice, txtPrice, txtGroupsTime;

    }
}
