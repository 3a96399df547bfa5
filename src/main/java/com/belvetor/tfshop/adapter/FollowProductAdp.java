/*
 * Builds the rows of the list of products the current user follows, showing each product's image,
 * name, lowest recorded price and follow date, plus a button to stop following it. The row
 * listener binds one item and wires that button. Tapping the button asks for confirmation, then
 * shows a progress bar while a cancel request carries the user's id and the product id. On success
 * the item is removed from the shared list and the view refreshes.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.FollowProductInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注产品适配器
 */
public class FollowProductAdp extends BaseAdp{
	class Cache {
		private ImageView imgLogo;
		private TextView txtName;
		private TextView txtPrice;
		private TextView txtDate;
		private Button btnCancelFollow;
	}

	private Activity activity;
	/**
	 * This field holds the views of whichever row is being bound and is overwritten on every
	 * getView call, so the click handlers below rely on final locals instead.
	 */
	private Cache cache;
	private BitmapLoaderUtil bitmapLoaderUtil;
	private List<FollowProductInfo> list;
	private UserInfo userinfo;

	public FollowProductAdp(Activity act, List<FollowProductInfo> data) {
		this.activity = act;
		this.list = data;
		this.bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		// The user is read once here, so every cancel request carries the id of the user logged in
		// when the adapter was built.
		userinfo=((MyApp)activity.getApplication()).getUserInfo();
		// The listener field is initialised before this constructor body runs, even though it is
		// declared below, so it is not null here.
		setConditions(data, listener);
	}

	private AdapterListener listener = new AdapterListener() {

		@Override
		public View onGetView(final int position, View convertView) {
			if(convertView == null){
				convertView=LayoutInflater.from(activity).inflate(R.layout.adp_item_followproduct, null);
				cache=new Cache();
				cache.imgLogo=(ImageView)convertView.findViewById(R.id.imgLogo);
				cache.txtName=(TextView)convertView.findViewById(R.id.txtName);
				cache.txtPrice=(TextView)convertView.findViewById(R.id.txtPrice);
				cache.txtDate=(TextView)convertView.findViewById(R.id.txtDate);
				cache.btnCancelFollow=(Button)convertView.findViewById(R.id.btnCancelFollow);
				convertView.setTag(cache);
			}else{
				cache=(Cache) convertView.getTag();
			}

			final FollowProductInfo followProduct= list.get(position);
			// A null entry is dropped from the shared list and a refresh is requested; the row is
			// returned without new content bound.
			if(followProduct==null){
				list.remove(position);
				notifyDataSetChanged();
			}else{
				// The logo side is a fifth of the screen width less 30dp. If the width is 1080 and
				// 30dp is 90 pixels, the square is 990/5 = 198 pixels, with a 10dp margin all
				// round.
				int width=DensityUtil.getWidth(activity)-DensityUtil.dip2px(activity, 30);
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(width/5, width/5);
				int padding= DensityUtil.dip2px(activity, 10);
				lp.setMargins(padding, padding, padding, padding);
				cache.imgLogo.setLayoutParams(lp);

				// When no image name is stored, an empty address goes to the loader rather than
				// the upload prefix alone.
				bitmapLoaderUtil.display(cache.imgLogo,ValidatorUtil.isValidString(followProduct.getF_commodity_image())?Const.URL_UPLOAD+followProduct.getF_commodity_image():"");
				TextViewWriterUtil.writeValue(cache.txtName, followProduct.getF_co_name());
				TextViewWriterUtil.writeValue(cache.txtPrice, "历史最低价￥"+followProduct.getF_co_lowest_price());
				TextViewWriterUtil.writeValue(cache.txtDate, followProduct.getF_create_time());

				cache.btnCancelFollow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The clicked button is kept final so the dialog and request callbacks
						// disable and re-enable this exact button, even after the row is recycled.
						final Button btn = (Button) v;
						final AlertWidget ad = new AlertWidget(activity);
						ad.setTitle(activity.getString(R.string.alert_title));
						ad.setContent(activity.getString(R.string.alert_cancel_follow_content));
						ad.setCancelListener(activity.getString(R.string.alert_cancel));
						ad.setOKListener(activity.getString(R.string.alert_determine),new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int which) {
								// Disabling the button blocks a second request while one runs. Any
								// earlier progress bar is closed first because the bar field is
								// shared by every row.
								btn.setEnabled(false);
								if(bar!=null){
									bar.close();
								}
								bar = new AlertWidget(activity);
								bar.showBar();
								// Cancelling the progress bar re-enables the button so the user
								// can try again.
								bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
									
									@Override
									public void onCancel(DialogInterface dialog) {
										if(request!=null){
											request.cancel();
										}
										btn.setEnabled(true);
									}
								});
								Map<String, String> params=new HashMap<String, String>();
								params.put("loginGuid", userinfo.getPkid());
								params.put("pkid", followProduct.getFk_commodity_id());

								Log.i("ding",followProduct.getFk_commodity_id());
								HttpRequest.request(activity,Const.URL_CANCLECOMMODITYCONCERN, params, new HttpRequest.RequestListener() {
									
									// A server message is shown as a toast, but the item is still
									// removed from the list.
									@Override
									public void onSuccess(String result, String serverErrorCode) {
										bar.close();
										Log.i("ding", "123456");
										Log.i("ding", serverErrorCode);
										btn.setEnabled(true);
										if(ValidatorUtil.isValidString(serverErrorCode)){
											ToastUtil.show(activity, serverErrorCode);
										}
										
										// The item bound to this row is removed, wherever it now is.
										list.remove(followProduct);
										notifyDataSetChanged();
										
									}
									
									@Override
									public void onFailure(String errorMsg, String serverErrorCode) {
										// On failure or error the item stays in the list and the
										// button can be pressed again.
										bar.close();
										btn.setEnabled(true);
									}
									
									@Override
									public void onError(String errorHint, String serverErrorCode) {
										bar.close();
										btn.setEnabled(true);
									}
								});	
								
							}
						});
						ad.show();
					}
				});
			}
			return convertView;
		}
	};
	private Request request;
	private AlertWidget bar;
}
