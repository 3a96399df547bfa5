/*
 * Fills grid cells from a list of PersonalTailorInfo items. Each cell shows a wide banner picture,
 * a name and a title name. The constructor hands the list and the cell listener to setConditions.
 * Tapping a cell opens PersonalTailorDetailActivity with the item's pkid and waits for a result.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.PersonalTailorDetailActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.PersonalTailorInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

/**
 * 私人定制--Adapter类
 */
public class PersonalTailorGridViewAdp extends BaseAdp {
	private Activity activity;
	private List<PersonalTailorInfo> list;
	private BitmapLoaderUtil bitmapLoaderUtil;
	/**
	 * Reassigned on every onGetView call. The click listener uses its captured info instead of
	 * this field.
	 */
	private Cache cache;

	public PersonalTailorGridViewAdp(Activity activity, List<PersonalTailorInfo> list) {
		this.activity = activity;
		this.list = list;
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		setConditions(list, listener);
	}

	/**
	 * Cache类
	 */
	class Cache {
		private ImageView imgCommodityLogo;
		private TextView txtCommodityName;
		private TextView txtTitleCommodityName;
		private LinearLayout lltCommodity;
	}

	private AdapterListener listener = new AdapterListener() {
		@Override
		public View onGetView(int position, View v) {
			// A null view means no cell can be reused. The cell is inflated and its holder is
			// tagged. Otherwise the holder comes from the tag.
			if (null == v) {
				v = LayoutInflater.from(activity).inflate(R.layout.adp_item_category_commodity_details, null);
				cache = new Cache();
				cache.imgCommodityLogo = (ImageView) v.findViewById(R.id.imgCommodityLogo);
				cache.txtCommodityName = (TextView) v.findViewById(R.id.txtCommodityName);
				cache.txtTitleCommodityName = (TextView) v.findViewById(R.id.txtTitleCommodityName);
				cache.lltCommodity = (LinearLayout) v.findViewById(R.id.lltCommodity);
				v.setTag(cache);
			} else {
				cache = (Cache) v.getTag();
			}
			final PersonalTailorInfo info = list.get(position);
			// A null item is removed and a refresh is requested. The view is returned unfilled.
			if (info == null) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				// The picture is half the usable width wide and half that tall. For example, with
				// a usable width of 990px it is 495 by 247.
				int width = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width / 2, (width / 2) / 2);
				cache.imgCommodityLogo.setLayoutParams(param);

				// Without a valid picture path, an empty string is passed instead of a URL.
				bitmapLoaderUtil.display(cache.imgCommodityLogo, ValidatorUtil.isValidString(info.getF_ccs_url()) ? Const.URL_UPLOAD + info.getF_ccs_url() : "");

				TextViewWriterUtil.writeValue(cache.txtCommodityName, info.getF_mi_name());

				TextViewWriterUtil.writeValue(cache.txtTitleCommodityName, info.getF_ccc_name());

				cache.lltCommodity.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("pkid", info.getPkid());
						// Only the pkid is passed, not the whole item. 10101 is the request code
						// that comes back with the result to the hosting activity's
						// onActivityResult.
						IntentUtil.toNewActivityForResult(activity, PersonalTailorDetailActivity.class, bundle, false, 10101);
					}
				});
			}
			return v;
		}
	};
}
