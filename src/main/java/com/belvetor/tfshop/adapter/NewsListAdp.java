/*
 * Binds NewsInfo entries to news rows, each showing a title, creation time, source and a logo
 * image. The image is sized from the screen width and loaded through BitmapLoaderUtil. The list
 * and listener are registered via BaseAdp.setConditions.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.NewsInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

/**
 * 新闻动态
 * 
 */
public class NewsListAdp extends BaseAdp {

	private Activity activity;
	private List<NewsInfo> list;
	private Cache cache;
	private BitmapLoaderUtil bitmapLoaderUtil;

	/**
	 * View holder kept as the row's tag so recycled rows skip findViewById.
	 */
	class Cache {
		private TextView txtDate;
		private TextView txtCompany;
		private TextView txtTitleNews;
		private ImageView imgLogo;
		
	}

	public NewsListAdp(Activity activity, List<NewsInfo> list) {
		this.activity = activity;
		this.list = list;
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		setConditions(list, listener);
	}

	private AdapterListener listener = new AdapterListener() {

		@Override
		public View onGetView(int position, View convertView) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_news, null);
				cache = new Cache();
				cache.txtTitleNews = (TextView) convertView.findViewById(R.id.txtTitleNews);
				cache.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
				cache.txtCompany = (TextView) convertView.findViewById(R.id.txtCompany);
				cache.imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
				convertView.setTag(cache);
			} else {
				cache = (Cache) convertView.getTag();
			}
			
			
			NewsInfo info = list.get(position);
			// A null entry is removed from the shared list and the adapter is notified, leaving
			// this row unwritten.
			if (info == null) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				// imgWidth is DensityUtil.getWidth minus dip2px(30). The image is (imgWidth / 2) /
				// 1.5 wide and imgWidth / 4 tall, with the halving and quartering done in integer
				// division. For imgWidth 990, that gives 495 / 1.5 = 330 wide and 990 / 4 = 247
				// tall.
				int imgWidth = DensityUtil.getWidth(activity)- DensityUtil.dip2px(activity, 30.0F);
				RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams ((int) ((imgWidth / 2) / 1.5), (imgWidth / 4) / 1);
				cache.imgLogo.setLayoutParams(layoutParam);
				// An invalid address passes an empty URL; otherwise the address is appended to
				// Const.URL_UPLOAD.
				bitmapLoaderUtil.display(cache.imgLogo, ValidatorUtil.isValidString(info.getF_cp_address()) ? Const.URL_UPLOAD + info.getF_cp_address() : "");
				TextViewWriterUtil.writeValue(cache.txtTitleNews, info.getF_en_title());
				TextViewWriterUtil.writeValue(cache.txtDate, info.getF_create_time());
				TextViewWriterUtil.writeValue(cache.txtCompany, info.getF_en_source());
			}

			return convertView;
		}
	};

}
