/*
 * Binds each goods line inside a shop's order row: a square thumbnail, the name, spec and unit,
 * the price prefixed with ￥ and the count prefixed with x. The parent adapter builds one of these
 * for each shop it binds, from that shop's goods list. Child views are looked up once per inflated
 * row and kept as the row's tag.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

public class OrderConfirmCommodityAdp extends BaseAdp {

	private Activity activity;
	private List<CommodityInfo> list;
	/**
	 * Holder of the most recently bound row, reassigned on every bind.
	 */
	private Cache cache;
	private BitmapLoaderUtil bitmapLoaderUtil;
	private UserInfo userInfo;

	public OrderConfirmCommodityAdp(Activity activity, List<CommodityInfo> list) {
		this.activity = activity;
		this.list = list;
		this.setConditions(list, listener);
		// One image loader per adapter, shared by all of its rows.
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		userInfo = ((MyApp) activity.getApplication()).getUserInfo();
	}

	private AdapterListener listener = new AdapterListener() {

		@Override
		public View onGetView(int position, View convertView) {
			if (null == convertView) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.adp_item_order_confirm_commodity, null);
				cache = new Cache();
				cache.imgCommodityLogo = (ImageView) convertView
						.findViewById(R.id.imgCommodityLogo);
				cache.txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				cache.txtSpecifications = (TextView) convertView
						.findViewById(R.id.txtSpecifications);
				cache.txtUnit = (TextView) convertView
						.findViewById(R.id.txtUnit);
				cache.txtPrice = (TextView) convertView
						.findViewById(R.id.txtPrice);
				cache.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
				convertView.setTag(cache);
			} else {
				cache = (Cache) convertView.getTag();
			}
			CommodityInfo info = list.get(position);
			// A null entry is removed and the list refreshed; on that pass the view is returned
			// without being filled.
			if (info == null) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				// Screen width less a 30-dip margin; if getWidth gives 1080 and dip2px gives 90, w
				// is 990 and each side is 990 / 4 = 247 after integer division.
				int w = DensityUtil.getWidth(activity)
						- DensityUtil.dip2px(activity, 30);
				// square image, a quarter of the usable width
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						w / 4, w / 4);
				cache.imgCommodityLogo.setLayoutParams(params);
				// A missing image path sends an empty string to the loader rather than the bare
				// upload prefix.
				bitmapLoaderUtil.display(cache.imgCommodityLogo,
						ValidatorUtil.isValidString(info
								.getF_sc_commodity_image()) ? Const.URL_UPLOAD
								+ info.getF_sc_commodity_image() : "");
				TextViewWriterUtil.writeValue(cache.txtName,
						info.getF_sc_commodity_name());
				TextViewWriterUtil.writeValue(cache.txtSpecifications,
						info.getSpec_name());
				TextViewWriterUtil.writeValue(cache.txtUnit,
						info.getF_sc_commodity_unit());
				TextViewWriterUtil.writeValue(cache.txtPrice, "￥"
						+ info.getF_sc_commodity_price());
				TextViewWriterUtil.writeValue(cache.txtNum, "x"
						+ info.getF_sc_count());
			}
			return convertView;
		}
	};

	class Cache {
		private ImageView imgCommodityLogo;
		private TextView txtName;
		private TextView txtSpecifications;
		private TextView txtUnit;
		private TextView txtPrice;
		private TextView txtNum;
	}
}
