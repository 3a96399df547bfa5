/*
 * Shows commodity entries as list rows: a row view is inflated once, its child views are kept in a
 * Cache stored as the view's tag, and each later call for a recycled view rebinds those cached
 * views from the GuessLikeInfo at that position. The constructor hands the list and the row
 * callback to setConditions. From then on every row is produced by onGetView. A null entry is
 * removed from the shared list instead of being shown.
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
import com.belvetor.tfshop.model.GuessLikeInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.widget.AlertWidget;

import java.util.List;

public class GuessLikeAdapter extends BaseAdp {

    private Activity activity;
    private List<GuessLikeInfo> list;
    /**
     * Holds the Cache of the row currently being bound; it is overwritten on every onGetView call,
     * so it only describes the view being returned.
     */
    private Cache cache;
    private AlertWidget bar;
    private BitmapLoaderUtil bitmapLoaderUtil;

    public GuessLikeAdapter(Activity activity, List<GuessLikeInfo> list) {
        this.activity = activity;
        this.list = list;
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        // The listener field initializer runs before this constructor body, so listener is already
        // non-null when it is passed here.
        this.setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(final int position, View view) {

            // A new row is inflated without a parent and gets a fresh Cache as its tag; a recycled
            // row reads its Cache back from the tag, so each findViewById runs once per view.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.adp_item_commodity, null);
                cache = new Cache();
                cache.imgCommodityLogo = (ImageView) view.findViewById(R.id.imgCommodityLogo);
                cache.txtName = (TextView) view.findViewById(R.id.txtName);
                cache.txtSpecifications = (TextView) view.findViewById(R.id.txtSpecifications);
                cache.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
                cache.txtSales = (TextView) view.findViewById(R.id.txtSales);
                cache.txtReviewNum = (TextView) view.findViewById(R.id.txtReviewNum);
                cache.txtConcernNum = (TextView) view.findViewById(R.id.txtConcernNum);
                view.setTag(cache);
            } else {
                cache = (Cache) view.getTag();
            }

            final GuessLikeInfo item = list.get(position);
            // A null entry is dropped from the same list object the adapter was given, and a
            // refresh is requested; the view for this call is returned without binding.
            if (item == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                // The image gets a width of a quarter of the screen width minus the dip2px margin,
                // and the same height. For example, a width of 1080 with a margin of 90 gives 990,
                // and 990 / 4 and 990 / 2 / 2 both give 247.
                int width = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 4, width / 2 / 2);
                cache.imgCommodityLogo.setLayoutParams(layoutParams);
                // When the image path is not a valid string, an empty URL is passed to the loader
                // instead of the upload base URL alone.
                String url = ValidatorUtil.isValidString(item.getF_commodity_info_image()) ? Const.URL_UPLOAD + item.getF_commodity_info_image() : "";
                bitmapLoaderUtil.display(cache.imgCommodityLogo, url);
                TextViewWriterUtil.writeValue(cache.txtName, item.getF_co_name());
                TextViewWriterUtil.writeValue(cache.txtSpecifications, item.getF_product_features());
                // Sales falls back to the text "0" whenever the value fails the string check.
                if (ValidatorUtil.isValidString(item.getF_co_sales()))
                    TextViewWriterUtil.writeValue(cache.txtSales, "" + item.getF_co_sales());
                else
                    TextViewWriterUtil.writeValue(cache.txtSales, "0");
                // The price is prefixed with the full-width yen sign (U+FFE5) and concatenated as
                // returned, so a null amount prints as "null".
                TextViewWriterUtil.writeValue(cache.txtPrice, "\uffe5" + item.getF_ci_money());
                TextViewWriterUtil.writeValue(cache.txtReviewNum, String.format("评论(%s)", item.getReviewnum()));
                TextViewWriterUtil.writeValue(cache.txtConcernNum, String.format("关注(%s)", item.getConcernnum()));

            }
            return view;
        }
    };

    class Cache {
        private ImageView imgCommodityLogo;
        private TextView txtName, txtSpecifications, txtPrice, txtSales, txtReviewNum, txtConcernNum;
    }
}
