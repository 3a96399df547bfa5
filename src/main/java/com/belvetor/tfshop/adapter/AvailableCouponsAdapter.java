/*
 * Renders each available coupon as a row and reports each bound coupon's price to a registered
 * OnGoodsCheckedListener. Rows come from the callback passed to BaseAdp in the constructor, which
 * inflates and caches child views only for a new row and removes null entries from the list. For
 * other entries it writes the name, category, price and end time, calls the listener, then sets a
 * title and logo from the coupon's codes. setOnGoodsCheckedListener has to be called before any
 * row is bound, since onGetView calls the listener on every filled row.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.AvaliableCouponsInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.widget.AlertWidget;

import java.util.List;

public class AvailableCouponsAdapter extends BaseAdp {
    private Activity activity;
    private List<AvaliableCouponsInfo> list;
    private BitmapLoaderUtil bitmapLoaderUtil;
    private UserInfo userInfo;
    private Request request;
    private AlertWidget bar;
    private Cache cache;
    /**
     * Price of the most recently bound coupon. Each bind overwrites it, so it follows display
     * order rather than any choice made by the user.
     */
    double price = 0;

    /**
     * Receives a row position and that coupon's price.
     */
    public interface OnGoodsCheckedListener {
        void OnGoodsCheckedListener(int position, double mprice);
    }

    private OnGoodsCheckedListener onGoodsCheckedListener;

    public void setOnGoodsCheckedListener(OnGoodsCheckedListener onGoodsCheckedListener) {
        this.onGoodsCheckedListener = onGoodsCheckedListener;
    }

    public AvailableCouponsAdapter(Activity activity, List<AvaliableCouponsInfo> list) {
        this.activity = activity;
        this.list = list;
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        userInfo = ((MyApp) activity.getApplication()).getUserInfo();
        // The listener field is initialized before this body runs, so a non-null callback is
        // passed.
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(final int position, View convertView) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_mycoupons, null);
                // A fresh row gets a new Cache stored in its tag. Recycled rows read it back
                // instead of looking up their child views again.
                cache = new Cache();
                cache.adp_mycoupons_imageLogo = (ImageView) convertView.findViewById(R.id.adp_mycoupons_imageLogo);
                cache.txtTitleCouponsName = (TextView) convertView.findViewById(R.id.txtTitleCouponsName);
                cache.txtCouponsName = (TextView) convertView.findViewById(R.id.txtCouponsName);
                cache.txtcoupons = (TextView) convertView.findViewById(R.id.txtcoupons);
                cache.adp_mycoupons_image = (ImageView) convertView.findViewById(R.id.adp_mycoupons_image);
                cache.txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);
                cache.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                convertView.setTag(cache);
            } else {
                //取出holder
                cache = (Cache) convertView.getTag();
            }
            final AvaliableCouponsInfo avaliableCouponsInfo = list.get(position);
            // The null entry is removed and a refresh is requested. The view is returned without
            // coupon values and without calling the listener.
            if (avaliableCouponsInfo == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                TextViewWriterUtil.writeValue(cache.txtCouponsName, avaliableCouponsInfo.getF_vouchers_name());
                TextViewWriterUtil.writeValue(cache.txtcoupons, avaliableCouponsInfo.getF_co_gc_name());
                TextViewWriterUtil.writeValue(cache.txtMoney, "￥" + avaliableCouponsInfo.getF_vouchers_price());
                TextViewWriterUtil.writeValue(cache.txtDate, avaliableCouponsInfo.getF_vouchers_endtime());
                // The callback fires on every bind, not on a tap. Scrolling a row back into view
                // reports the same position and price again.
                price = avaliableCouponsInfo.getF_vouchers_price();
                onGoodsCheckedListener.OnGoodsCheckedListener(position, price);

                // Codes other than "0", "1" and "2" write no title, so a recycled row keeps the
                // earlier coupon's title. The code must not be null.
                if (avaliableCouponsInfo.getF_vouchers_type().equals("0")) {
                    TextViewWriterUtil.writeValue(cache.txtTitleCouponsName, "通用代金券");
                } else if (avaliableCouponsInfo.getF_vouchers_type().equals("1")) {
                    TextViewWriterUtil.writeValue(cache.txtTitleCouponsName, "分类代金券");
                } else if (avaliableCouponsInfo.getF_vouchers_type().equals("2")) {
                    TextViewWriterUtil.writeValue(cache.txtTitleCouponsName, "商品代金券");
                }

                // Picks the logo from the category code. Other values leave the recycled view's
                // logo in place.
                if (avaliableCouponsInfo.getF_categories_vouchers() == 0) {
                    cache.adp_mycoupons_imageLogo.setBackgroundResource(R.drawable.ic_moupons_tong);
                } else if (avaliableCouponsInfo.getF_categories_vouchers() == 1) {
                    cache.adp_mycoupons_imageLogo.setBackgroundResource(R.drawable.ic_type_zi);
                } else if (avaliableCouponsInfo.getF_categories_vouchers() == 2) {
                    cache.adp_mycoupons_imageLogo.setBackgroundResource(R.drawable.ic_type_shop);
                }
            }
            return convertView;
        }
    };

    /**
     * Child views of one inflated row, kept as that row's tag.
     */
    class Cache {
        private ImageView adp_mycoupons_imageLogo;
        private TextView txtTitleCouponsName;
        private TextView txtCouponsName;
        private TextView txtcoupons;
        private ImageView adp_mycoupons_image;
        private TextView txtMoney;
        private TextView txtDate;
    }
}
