/*
 * Builds the rows of an enterprise list from EnterpriseInfo items, each with a logo, name,
 * synopsis and a heart button for following. The constructor hands the list and the row-building
 * listener to the base adapter through setConditions. onGetView inflates or reuses a row, fills
 * it, and wires the heart to a follow request. A successful request flips the item's isconcern
 * flag in place and redraws, so the icons follow the data without a reload.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.EnterpriseInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业列表
 */
public class EnterpriseAdp extends BaseAdp {
	private UserInfo userinfo;
	private List<EnterpriseInfo> list;
	private Activity activity;
	private BitmapLoaderUtil bitmapLoaderUtil;

	/**
	 * listener is a field initializer, so Java has already assigned it before this body runs, and
	 * setConditions receives a non-null listener.
	 */
	public EnterpriseAdp(Activity activity, List<EnterpriseInfo> list) {
		this.activity = activity;
		this.list = list;
		userinfo = ((MyApp) activity.getApplication()).getUserInfo();
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		this.setConditions(list, listener);
	}

	private Cache cache;

	class Cache {
		private TextView txtCompanyName;
		private TextView txtCompanyDescription;
		private ImageButton imgHeart;
		private ImageView imgLogo;
	}

	private AdapterListener listener = new AdapterListener() {

		@Override
		public View onGetView(int position, View convertView) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.adp_item_enterprise, null);
				cache = new Cache();
				cache.txtCompanyName = (TextView) convertView
						.findViewById(R.id.txtCompanyName);
				cache.txtCompanyDescription = (TextView) convertView
						.findViewById(R.id.txtCompanyDescription);
				cache.imgHeart = (ImageButton) convertView
						.findViewById(R.id.imgHeart);
				cache.imgLogo = (ImageView) convertView
						.findViewById(R.id.imgLogo);
				convertView.setTag(cache);
			} else {
				cache = (Cache) convertView.getTag();
			}

			final EnterpriseInfo info = list.get(position);
			// A null entry is dropped from the shared list and a redraw is requested. The row
			// returned for it is not rebound.
			if (info == null) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				// square logo, a fifth of the screen width minus 30dp of margins
				int imgPix = DensityUtil.getWidth(activity)
						- DensityUtil.dip2px(activity, 30);

				// For a 1080px screen at density 3, 30dp is 90px, so the side is (1080 - 90) / 5 =
				// 198px, with integer division truncating.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgPix / 5, imgPix / 5);
				cache.imgLogo.setLayoutParams(params);

				// A missing image path passes an empty string to the loader instead of a bare
				// upload prefix.
				bitmapLoaderUtil.display(cache.imgLogo,ValidatorUtil.isValidString(info.getF_mi_img())?Const.URL_UPLOAD+info.getF_mi_img():"");
				TextViewWriterUtil.writeValue(cache.txtCompanyName,
						info.getF_mi_name());
				TextViewWriterUtil.writeValue(cache.txtCompanyDescription,
						info.getF_me_synopsis());
				// Only isconcern equal to 1 shows the pressed heart; any other value shows the
				// normal one.
				if(info.getIsconcern()==1){
					cache.imgHeart.setImageResource(R.drawable.ic_heart_concern_pressed);
				}else{
					cache.imgHeart.setImageResource(R.drawable.ic_heart_concern_normal);
				}
				cache.imgHeart.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// User info is read again at click time, so a login made after the adapter
						// was built is picked up. Without a user the login prompt runs and no
						// request is sent.
						userinfo = ((MyApp) activity.getApplication()).getUserInfo();
						if(userinfo==null){
							Utils.IsNoLogin(activity);
							return;
						}
						Map<String, String> map = new HashMap<String, String>();
						map.put("loginGuid", userinfo.getPkid());
						map.put("pkid", info.getPkid());
						HttpRequest.request(activity, Const.URL_ENTERPRISECONCERN,map,new HttpRequest.RequestListener() {
							
							@Override
							public void onSuccess(String code, String msg) {
								
								if(ValidatorUtil.isValidString(msg)){
									ToastUtil.show(activity, msg);
								}
								
								// Toggles 1 to 0 and anything else to 1, then redraws so the heart
								// icon chosen above follows the new value.
								info.setIsconcern(info.getIsconcern()==1?0:1);
								notifyDataSetChanged();
								
							}
							
							// Failures and errors leave the flag and the icon unchanged.
							@Override
							public void onFailure(String code, String msg) {
								
							}
							
							@Override
							public void onError(String code, String msg) {
								
							}
						});
					}
				});
			}
			return convertView;
		}
	};
}
