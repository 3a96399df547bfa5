/*
 * Binds MyCouponsInfo entries to voucher rows. The constructor creates a BitmapLoaderUtil, reads
 * the current UserInfo from MyApp, and passes the list with an AdapterListener to
 * BaseAdp.setConditions. The listener's onGetView inflates or reuses a row through the Cache
 * holder. It then fills in the voucher name, category name, price, end time, a type label and a
 * category icon.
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
import com.belvetor.tfshop.model.MyCouponsInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.widget.AlertWidget;

import java.util.List;

/**
 * 我的代金券
 * 
 */
public class MyCouponsNotUsedAdapter extends BaseAdp {

	private Activity activity;
	private AlertWidget bar;
	private Request request;
	private List<MyCouponsInfo> list;
	private Cache cache;
	private UserInfo userInfo;
	private BitmapLoaderUtil bitmapLoaderUtil;

	public MyCouponsNotUsedAdapter(Activity activity, List<MyCouponsInfo> list) {
		this.activity = activity;
		this.list = list;
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		// Requires the Activity's Application to be a MyApp instance, otherwise the cast throws.
		userInfo = ((MyApp) activity.getApplication()).getUserInfo();
		setConditions(list, listener);
	}

	/**
	 * View holder for one row, set as the row's tag so recycled rows reuse the looked-up views.
	 */
	class Cache {
		private ImageView adp_mycoupons_image;
		private ImageView adp_mycoupons_imageLogo;
		private TextView txtCouponsName;
		private TextView txtMoney;
		private TextView txtDate;
		private TextView txtcoupons;
		private TextView txtTitleCouponsName;
	}

	private AdapterListener listener = new AdapterListener() {

		@Override
		public View onGetView(final int position, View convertView) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_mycoupons, null);
				cache = new Cache();
				cache.adp_mycoupons_imageLogo = (ImageView) convertView
						.findViewById(R.id.adp_mycoupons_imageLogo);
				cache.txtTitleCouponsName = (TextView) convertView
						.findViewById(R.id.txtTitleCouponsName);
				cache.txtCouponsName = (TextView) convertView.findViewById(R.id.txtCouponsName);
				cache.txtcoupons = (TextView) convertView.findViewById(R.id.txtcoupons);
				cache.adp_mycoupons_image = (ImageView) convertView
						.findViewById(R.id.adp_mycoupons_image);
				cache.txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);
				cache.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
				convertView.setTag(cache);
			} else {
				cache = (Cache) convertView.getTag();
			}

			// A null entry is removed from the shared list and notifyDataSetChanged is called; the
			// row is returned without its fields being written.
			MyCouponsInfo info = list.get(position);
			if (info == null) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				TextViewWriterUtil.writeValue(cache.txtCouponsName, info.getF_vouchers_name());
				TextViewWriterUtil.writeValue(cache.txtcoupons, info.getF_co_gc_name());
				// The price is shown with a yuan sign prefix, so a price of 50 is displayed as
				// ￥50.
				TextViewWriterUtil.writeValue(cache.txtMoney, "￥" + info.getF_vouchers_price());
				TextViewWriterUtil.writeValue(cache.txtDate, info.getF_vouchers_endtime());

				// The string type code selects the label: "0" general, "1" category, "2" product
				// voucher. Any other code leaves whatever label text the recycled row already had.
				if (info.getF_vouchers_type().equals("0")) {
					TextViewWriterUtil.writeValue(cache.txtTitleCouponsName, "通用代金券");
				} else if (info.getF_vouchers_type().equals("1")) {
					TextViewWriterUtil.writeValue(cache.txtTitleCouponsName, "分类代金券");
				} else if (info.getF_vouchers_type().equals("2")) {
					TextViewWriterUtil.writeValue(cache.txtTitleCouponsName, "商品代金券");
				}

				// The integer category code picks the logo background the same way, from 0, 1 or
				// 2; other values keep the drawable the reused row already carried.
				if (info.getF_categories_vouchers() == 0) {
					cache.adp_mycoupons_imageLogo.setBackgroundResource(R.drawable.ic_moupons_tong);
				} else if (info.getF_categories_vouchers() == 1) {
					cache.adp_mycoupons_imageLogo.setBackgroundResource(R.drawable.ic_type_zi);
				} else if (info.getF_categories_vouchers() == 2) {
					cache.adp_mycoupons_imageLogo.setBackgroundResource(R.drawable.ic_type_shop);
				}
			}

			return convertView;
		}

	};

}
