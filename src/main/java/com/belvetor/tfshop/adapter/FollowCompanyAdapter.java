/*
 * Builds rows for the enterprises the user follows, reusing the enterprise row layout and adding a
 * type badge. The constructor registers the list and the row-building listener with the base
 * adapter. onGetView binds logo, name, synopsis and badge, and shows every heart as followed.
 * Tapping a heart sends the follow request for that enterprise. On success it asks the hosting
 * activity to reload its data rather than editing the list in place.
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
import com.belvetor.tfshop.activity.FollowCompanyActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.EnterpriseInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我关注的企业列表
 */
public class FollowCompanyAdapter extends BaseAdp {
	private UserInfo userinfo;
	private List<EnterpriseInfo> list;
	private Activity activity;
	private BitmapLoaderUtil bitmapLoaderUtil;

	/**
	 * User info is read once here and reused by every heart click, so it reflects the login state
	 * at construction.
	 */
	public FollowCompanyAdapter(Activity activity, List<EnterpriseInfo> list) {
		this.activity = activity;
		this.list = list;
		userinfo = ((MyApp) activity.getApplication()).getUserInfo();
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		// The field initializer has already set listener, so it is non-null when passed here.
		this.setConditions(list, listener);
	}

	private Cache cache;

	class Cache {
		private TextView txtCompanyName;
		private TextView txtCompanyDescription;
		private ImageButton imgHeart;
		private ImageView imgLogo;
		private ImageView imgType;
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
				cache.imgType = (ImageView) convertView.findViewById(R.id.imgType);
				convertView.setTag(cache);
			} else {
				cache = (Cache) convertView.getTag();
			}

			final EnterpriseInfo info = list.get(position);
			// A null item is dropped from the list and a redraw is requested, without binding the
			// returned row.
			if (info == null) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				// square logo, a fifth of the screen width minus 30dp of margins
				int imgPix = DensityUtil.getWidth(activity)
						- DensityUtil.dip2px(activity, 30);

				// With a 720px screen at density 2, (720 - 60) / 5 gives a 132px square logo.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgPix / 5, imgPix / 5);
				cache.imgLogo.setLayoutParams(params);

				bitmapLoaderUtil.display(cache.imgLogo,
						ValidatorUtil.isValidString(info.getF_mi_img()) ? Const.URL_UPLOAD
										+ info.getF_mi_img() : "");
				TextViewWriterUtil.writeValue(cache.txtCompanyName,
						info.getF_mi_name());
				TextViewWriterUtil.writeValue(cache.txtCompanyDescription,
						info.getF_me_synopsis());
				// Type 2 and type 3 get their own badge drawables; other types set no badge
				// background.
				if(info.getF_mi_type()==2){
					cache.imgType.setBackgroundResource(R.drawable.ic_type_zi);
				}else if(info.getF_mi_type()==3){
					cache.imgType.setBackgroundResource(R.drawable.ic_type_shop);
				}
				// Always the pressed heart, whatever the item's isconcern value.
				cache.imgHeart.setImageResource(R.drawable.ic_heart_concern_pressed);
				cache.imgHeart.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Map<String, String> map = new HashMap<String, String>();
						map.put("loginGuid", userinfo.getPkid());
						// The enterprise is identified by its linked member information id, not by
						// the item's own pkid.
						map.put("pkid", info.getFk_cover_member_information_id());
						HttpRequest.request(activity, Const.URL_ENTERPRISECONCERN,map,new HttpRequest.RequestListener() {
							
							@Override
							public void onSuccess(String code, String msg) {
								
								// Any message is toasted. The list is then rebuilt through the
								// activity's loadData, and the cast there requires the adapter's
								// activity to be a FollowCompanyActivity.
								if(ValidatorUtil.isValidString(msg)){
									ToastUtil.show(activity, msg);
								}
								((FollowCompanyActivity) activity).loadData();
							}
							// Failures and errors change nothing on screen.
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
