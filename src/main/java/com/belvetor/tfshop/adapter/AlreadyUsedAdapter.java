/*
 * Renders each coupon of a list as a greyed-out row, reusing row views through a cache held in
 * each view's tag. The constructor stores the activity and list, then hands the list and the row
 * callback to BaseAdp's setConditions. That callback's onGetView builds every row, inflating a
 * layout only when no recycled view is supplied. A null entry is removed from the list and the
 * adapter is told its data changed, instead of the row being filled.
 */
package com.belvetor.tfshop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.MyCouponsInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.widget.AlertWidget;

import java.util.List;

public class AlreadyUsedAdapter extends BaseAdp {
    private Activity activity;
    private List<MyCouponsInfo> list;
    private BitmapLoaderUtil bitmapLoaderUtil;
    private UserInfo userInfo;
    private Request request;
    private AlertWidget bar;
    /**
     * Holds the cache of the row bound most recently; every onGetView call overwrites it, so it
     * only means something within one call.
     */
    private Cache cache;

    public AlreadyUsedAdapter(Activity activity, List<MyCouponsInfo> list) {
        this.activity = activity;
        this.list = list;
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        userInfo = ((MyApp) activity.getApplication()).getUserInfo();
        // Instance field initializers run before the constructor body, so listener is already set
        // here even though it is declared further down.
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @SuppressLint("ResourceAsColor")
        @Override
        public View onGetView(final int position, View convertView) {
            // A null convertView means no row can be recycled. The layout is inflated and its
            // child views are looked up once, then kept in a Cache set as the view's tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_mycoupons, null);
                cache = new Cache();
                cache.adp_mycoupons_imageLogo = (ImageView) convertView.findViewById(R.id.adp_mycoupons_imageLogo);
                cache.txtTitleCouponsName = (TextView) convertView.findViewById(R.id.txtTitleCouponsName);
                cache.txtCouponsName = (TextView) convertView.findViewById(R.id.txtCouponsName);
                cache.txtcoupons = (TextView) convertView.findViewById(R.id.txtcoupons);
                cache.adp_mycoupons_image = (ImageView) convertView.findViewById(R.id.adp_mycoupons_image);
                cache.txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);
                cache.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                cache.lltcoupons = (RelativeLayout) convertView.findViewById(R.id.lltcoupons);
                convertView.setTag(cache);
            } else {
                //取出holder
                cache = (Cache) convertView.getTag();
            }
            final MyCouponsInfo mycouponsInfo = list.get(position);
            // A null entry is dropped from the backing list and notifyDataSetChanged asks for a
            // new pass. This call still returns the view without writing any coupon values into
            // it.
            if (mycouponsInfo == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                TextViewWriterUtil.writeValue(cache.txtCouponsName, mycouponsInfo.getF_vouchers_name());
                TextViewWriterUtil.writeValue(cache.txtcoupons, mycouponsInfo.getF_co_gc_name());
                // String concatenation turns the price into text after the yuan sign.
                TextViewWriterUtil.writeValue(cache.txtMoney, "￥" + mycouponsInfo.getF_vouchers_price());
                TextViewWriterUtil.writeValue(cache.txtDate, mycouponsInfo.getF_vouchers_endtime());

                // Background and text colours are set on every bind, not only when the row is
                // inflated, so a recycled view always ends up grey.
                cache.lltcoupons.setBackgroundResource(R.drawable.ic_moupons_background_gray);
                cache.txtTitleCouponsName.setTextColor(activity.getResources().getColor(R.color.txt_gray));
                cache.txtMoney.setTextColor(activity.getResources().getColor(R.color.txt_gray));
                cache.txtDate.setTextColor(activity.getResources().getColor(R.color.txt_gray));
                cache.txtCouponsName.setTextColor(activity.getResources().getColor(R.color.txt_gray));

                // The type code picks the title text. Any code other than "0", "1" or "2" leaves
                // the title untouched, so a recycled row keeps the previous coupon's title. The
                // code must not be null, because equals is called on it.
                if (mycouponsInfo.getF_vouchers_type().equals("0")) {
                    TextViewWriterUtil.writeValue(cache.txtTitleCouponsName, "通用代金券");
                } else if (mycouponsInfo.getF_vouchers_type().equals("1")) {
                    TextViewWriterUtil.writeValue(cache.txtTitleCouponsName, "分类代金券");
                } else if (mycouponsInfo.getF_vouchers_type().equals("2")) {
                    TextViewWriterUtil.writeValue(cache.txtTitleCouponsName, "商品代金券");
                }

                // The integer category code picks one of three grey logos in the same way, and any
                // other value keeps the recycled view's logo.
                if (mycouponsInfo.getF_categories_vouchers() == 0) {
                    cache.adp_mycoupons_imageLogo.setBackgroundResource(R.drawable.ic_moupons_gray_tong);
                } else if (mycouponsInfo.getF_categories_vouchers() == 1) {
                    cache.adp_mycoupons_imageLogo.setBackgroundResource(R.drawable.ic_moupons_gray_zi);
                } else if (mycouponsInfo.getF_categories_vouchers() == 2) {
                    cache.adp_mycoupons_imageLogo.setBackgroundResource(R.drawable.ic_moupons_gray_shop);
                }
            }
            return convertView;
        }
    };

    /**
     * Child views of one inflated row, stored as that row's tag and read back whenever the row is
     * recycled.
     */
    class Cache {
        private ImageView adp_mycoupons_imageLogo;
        private RelativeLayout lltcoupons;
        private TextView txtTitleCouponsName;
        private TextView txtCouponsName;
        private TextView txtcoupons;
        private ImageView adp_mycoupons_image;
        private TextView txtMoney;
        private TextView txtDate;
    }
}
