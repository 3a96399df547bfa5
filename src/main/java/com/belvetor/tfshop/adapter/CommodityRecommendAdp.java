/*
 * Binds CommodityInfo entries into clickable recommendation tiles for a list built on BaseAdp. The
 * constructor registers the list and listener through setConditions. onGetView reuses the holder
 * stored in the view tag or builds one, sizes the image to half the usable screen width, loads it
 * through BitmapLoaderUtil, and writes the name and a price range. The tile's click handler opens
 * CommodityDetailesActivity through IntentUtil with the entry's ids in a Bundle. A null entry is
 * removed from the caller's list during binding.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

/**
 * 商品推荐
 * 
 */
public class CommodityRecommendAdp extends BaseAdp {

	private List<CommodityInfo> list;
	private Activity activity;

	public CommodityRecommendAdp(Activity activity, List<CommodityInfo> list) {
		this.activity = activity;
		this.list = list;
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		setConditions(list, listener);
	}

	/**
	 * Reassigned on every onGetView call; each tile keeps its own holder in its view tag.
	 */
	private Cache cache;

	class Cache {
		private ImageView imgCommodityLogo/* 商品图片 */;
		private TextView txtCommodityName /* 商品名 */;
		private TextView txtCommodityPrice/* 商品价格 */;
		private RelativeLayout lltCommodity/* 商品item */;
	}

	private BitmapLoaderUtil bitmapLoaderUtil;/* 加载网络图片 */

	private AdapterListener listener = new AdapterListener() {

		@Override
		public View onGetView(int position, View convertView) {
			// Only a new tile is inflated and has its views looked up; a recycled tile reuses the
			// holder stored in its tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.adp_item_category_commodity, null);
				cache = new Cache();

				cache.imgCommodityLogo = (ImageView) convertView
						.findViewById(R.id.imgCommodityLogo);
				cache.txtCommodityName = (TextView) convertView
						.findViewById(R.id.txtCommodityName);
				cache.lltCommodity = (RelativeLayout) convertView
						.findViewById(R.id.lltCommodity);
				cache.txtCommodityPrice = (TextView) convertView
						.findViewById(R.id.commodity_price);
				convertView.setTag(cache);
			} else {
				cache = (Cache) convertView.getTag();
			}
			// Final so the click handler below can capture the entry bound to this tile.
			final CommodityInfo info = list.get(position);

			// A null entry is removed and a refresh requested; the tile is returned without any
			// data or a new click handler.
			if (null == info) {
				list.remove(position);
				notifyDataSetChanged();
			} else {

				// Each tile takes half of the screen width minus 30dp. With 1080 and a 90 pixel
				// margin this is 990/2 = 495, and the image is 495 wide and 495/2 = 247 high.
				int text_mWidth = DensityUtil.getWidth(activity);
				text_mWidth = text_mWidth - DensityUtil.dip2px(activity, 30);/* 控件宽度 */
				text_mWidth = text_mWidth / 2;

				android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						text_mWidth, text_mWidth / 2);
				cache.imgCommodityLogo.setLayoutParams(params);

				String url = ValidatorUtil.isValidString(info
						.getF_commodity_image()) ? Const.URL_UPLOAD
						+ info.getF_commodity_image() : "";
				bitmapLoaderUtil.display(cache.imgCommodityLogo, url);/* 图片 */

				TextViewWriterUtil.writeValue(cache.txtCommodityName,
						info.getF_co_name());/* 商品名 */
				// Always shows a range such as ￥10 ~ 12, even when the two bounds are equal.
				TextViewWriterUtil.writeValue(cache.txtCommodityPrice, "￥" 
				+ info.getMin_money() + " ~ "+info.getMax_money());/* 价格 */
				// Setting a new listener on every bind replaces the one from the tile's previous
				// entry, so a click opens the entry the tile currently shows.
				cache.lltCommodity.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The details screen gets this entry's pkid as cipkid and its ppkid as
						// pkid, with request code 10101.
						bundle.putString("cipkid", info.getPkid());
						bundle.putString("pkid", info.getPpkid());
						IntentUtil.toNewActivityForResult(activity,
								CommodityDetailesActivity.class, bundle, false,
								10101);
					}
				});
			}
			return convertView;
		}
	};
}
