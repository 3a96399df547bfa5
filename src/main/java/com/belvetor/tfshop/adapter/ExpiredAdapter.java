/*
 * Builds rows for a list of MyCouponsInfo vouchers, filling name, category name, price and end
 * time, and styling every row in gray. The constructor registers the list and the row-building
 * listener with the base adapter via setConditions. onGetView inflates or recycles a row, takes
 * its holder from the view tag, and binds the item at the given position. Two separate codes on
 * each voucher choose the title text and the logo drawable.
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

/******************************************************************
 * Summary 已过期的代金券的适配类
 *****************************************************************/

public class ExpiredAdapter extends BaseAdp {
	private List<MyCouponsInfo> list;
	private Request request;
	private AlertWidget bar;
	private BitmapLoaderUtil bitmapLoaderUtil;
	private Activity activity;
	private UserInfo userInfo;

	/**
	 * listener is initialised as a field before this body runs, so setConditions never receives
	 * null here.
	 */
	public ExpiredAdapter(Activity activity, List<MyCouponsInfo> list) {
		this.activity = activity;
		this.list = list;
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		userInfo = ((MyApp) activity.getApplication()).getUserInfo();
		this.setConditions(list, listener);
	}

	private Cache cache;

	/**
	 * View holder stored in each row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class Cache {
		private ImageView adp_mycoupons_imageLogo;
		private TextView txtTitleCouponsName;
		private TextView txtCouponsName;
		private TextView txtcoupons;
		private ImageView adp_mycoupons_image;
		private TextView txtMoney;
		private TextView txtDate;
		private RelativeLayout lltcoupons;
	}

	private AdapterListener listener = new AdapterListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public View onGetView(int position, View convertView) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.adp_item_mycoupons, null);
				cache = new Cache();
				cache.adp_mycoupons_imageLogo = (ImageView) convertView
						.findViewById(R.id.adp_mycoupons_imageLogo);
				cache.txtTitleCouponsName = (TextView) convertView
						.findViewById(R.id.txtTitleCouponsName);
				cache.txtCouponsName = (TextView) convertView
						.findViewById(R.id.txtCouponsName);
				cache.txtcoupons = (TextView) convertView
						.findViewById(R.id.txtcoupons);
				cache.adp_mycoupons_image = (ImageView) convertView
						.findViewById(R.id.adp_mycoupons_image);
				cache.txtMoney = (TextView) convertView
						.findViewById(R.id.txtMoney);
				cache.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				cache.lltcoupons = (RelativeLayout) convertView
						.findViewById(R.id.lltcoupons);
				convertView.setTag(cache);
			} else {
				cache = (Cache) convertView.getTag();
			}

			MyCouponsInfo couponsInfo = list.get(position);
			// A null item is removed from the list and a redraw is requested. The row returned for
			// it is not rebound.
			if (couponsInfo == null) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				TextViewWriterUtil.writeValue(cache.txtCouponsName,
						couponsInfo.getF_vouchers_name());
				TextViewWriterUtil.writeValue(cache.txtcoupons,
						couponsInfo.getF_co_gc_name());
				// The price is shown with a yuan sign prefix, so a price of 50 reads "￥50".
				TextViewWriterUtil.writeValue(cache.txtMoney, "￥"
						+ couponsInfo.getF_vouchers_price());
				TextViewWriterUtil.writeValue(cache.txtDate,
						couponsInfo.getF_vouchers_endtime());
				// Background, text colours and the overlay image are set unconditionally, so every
				// row, new or recycled, gets the same gray look.
				cache.lltcoupons
						.setBackgroundResource(R.drawable.ic_moupons_background_gray);
				cache.txtTitleCouponsName.setTextColor(activity.getResources().getColor(R.color.txt_gray));
				cache.txtMoney.setTextColor(activity.getResources().getColor(R.color.txt_gray));
				cache.txtDate.setTextColor(activity.getResources().getColor(R.color.txt_gray));
				cache.txtCouponsName.setTextColor(activity.getResources().getColor(R.color.txt_gray));
				cache.adp_mycoupons_image.setVisibility(View.VISIBLE);

				// The voucher type is a string code: "0" gives the general voucher title, "1" the
				// category voucher title and "2" the goods voucher title. Any other code writes no
				// title.
				if (couponsInfo.getF_vouchers_type().equals("0")) {
					TextViewWriterUtil.writeValue(cache.txtTitleCouponsName,
							"通用代金券");
				} else if (couponsInfo.getF_vouchers_type().equals("1")) {
					TextViewWriterUtil.writeValue(cache.txtTitleCouponsName,
							"分类代金券");
				} else if (couponsInfo.getF_vouchers_type().equals("2")) {
					TextViewWriterUtil.writeValue(cache.txtTitleCouponsName,
							"商品代金券");
				}
				// The logo comes from the numeric categories code, where 0, 1 and 2 each map to
				// their own gray drawable. Other values set no logo background.
				if (couponsInfo.getF_categories_vouchers() == 0) {
					cache.adp_mycoupons_imageLogo
							.setBackgroundResource(R.drawable.ic_moupons_gray_tong);

				} else if (couponsInfo.getF_categories_vouchers() == 1) {

					cache.adp_mycoupons_imageLogo
							.setBackgroundResource(R.drawable.ic_moupons_gray_zi);

				} else if (couponsInfo.getF_categories_vouchers() == 2) {

					cache.adp_mycoupons_imageLogo
							.setBackgroundResource(R.drawable.ic_moupons_gray_shop);
				}

			}
			return convertView;
		}
	};
}
