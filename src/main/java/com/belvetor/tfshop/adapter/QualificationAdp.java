/*
 * Lists qualification entries as rows, each with a square image and a text description. The side
 * of the image is half of the screen width after a fixed margin. Rows come from the listener
 * passed to setConditions, which reuses convertView through a Cache kept in its tag. Every image
 * is loaded through the adapter's one BitmapLoaderUtil.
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
import com.belvetor.tfshop.model.QualificationInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

/**
 * “资格认证”列表的适配器
 *
 */
public class QualificationAdp extends BaseAdp {

	private Activity activity;
	private List<QualificationInfo> list;
	private BitmapLoaderUtil bitmapLoaderUtil;

	public QualificationAdp(Activity activity, List<QualificationInfo> list) {
		this.activity = activity;
		this.list = list;
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		setConditions(list, listener);
	}

	/**
	 * This field is declared after the constructor but is initialized before the constructor body
	 * runs, so setConditions receives a non-null listener.
	 */
	private AdapterListener listener = new AdapterListener() {

		Cache cache;

		@Override
		public View onGetView(final int position, View convertView) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_qualification, null);
				cache = new Cache();
				cache.imgVideo = (ImageView) convertView.findViewById(R.id.imgVideo);
				cache.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
				convertView.setTag(cache);
			} else {
				cache = (Cache) convertView.getTag();
			}

			final QualificationInfo qualificationinfo = list.get(position);
			// Example: if getWidth gives 1080 and dip2px(30) gives 90, width is (1080 - 90) / 2 =
			// 495, which is used for both sides of the image.
			int width = (DensityUtil.getWidth(activity)-DensityUtil.dip2px(activity, 30))/2;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
			cache.imgVideo.setLayoutParams(lp);
			if (qualificationinfo != null) {
				TextViewWriterUtil.writeValue(cache.txtDesc, qualificationinfo.getF_eh_name());
				// When the annex path is not a valid string, an empty string is passed to display
				// in place of a URL.
				bitmapLoaderUtil.display(cache.imgVideo, ValidatorUtil.isValidString(qualificationinfo.getF_eh_annex()) ? Const.URL_UPLOAD + qualificationinfo.getF_eh_annex() : "");
			}

			return convertView;
		}
	};

	class Cache {
		private ImageView imgVideo;
		private TextView txtDesc;
	}
}
