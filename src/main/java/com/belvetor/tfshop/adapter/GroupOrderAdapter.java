/*
 * Fills order-list rows from GroupOrderInfo entries and wires each row's action buttons to server
 * calls or to other screens. The constructor hands the list and the listener to BaseAdp through
 * setConditions, and the listener's onGetView inflates or reuses a row, fills it from the order's
 * buy-information entries, and picks the visible buttons from the order status. Cancel, delete and
 * receipt share one flow: disable the tapped button, show an AlertWidget, send loginGuid and pkid,
 * then change the status or drop the entry and refresh. The bar and request fields are shared by
 * every row, so a new action closes the previous dialog and only the latest request can be
 * cancelled.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.LogisticsDetailesActivity;
import com.belvetor.tfshop.activity.PayOrderActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.GroupOrderInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupOrderAdapter extends BaseAdp {
	private Activity activity;
	private List<GroupOrderInfo> list;
	private BitmapLoaderUtil bitmapLoaderUtil;
	/**
	 * Single progress dialog for all rows; each button action closes the previous one before
	 * showing its own.
	 */
	private AlertWidget bar;
	private double money=0;
	/**
	 * Holds only the most recent request, which the dialog's cancel listener cancels; earlier
	 * requests are no longer reachable from here.
	 */
	private Request request;
	/**
	 * Holder of the row currently being bound, reassigned on every onGetView call; the click
	 * listeners use the captured button or order instead of this field.
	 */
	private Cache cache;
	private UserInfo userInfo;
	/**
	 * View holder: the row's views are looked up once when the layout is inflated and stored as
	 * the view's tag, so recycled rows skip findViewById.
	 */
	class Cache {
		private Button btnCancel,btnDelete,btnLogistics,btnRefund,btnBuyNow,btnReceipt,btnReview;
		private ImageView  imgGoods;
		private TextView txtOrderNumber, txtState, txtGoodsName,txtGoodsMoney, txtSpecifications, txtUnit,txtGoodsNumber, txtTotal;
	}

	public GroupOrderAdapter(Activity activity, List<GroupOrderInfo> list) {
		this.activity = activity;
		this.list = list;
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		// The logged-in user's pkid is read from this object as loginGuid in every request the row
		// buttons send.
		userInfo = ((MyApp) activity.getApplication()).getUserInfo();
		// The listener field is already set here because field initializers run before the
		// constructor body.
		setConditions(list,listener);
	}

	private AdapterListener listener = new AdapterListener() {

		@Override
		public View onGetView(final int position, View convertView) {
			// A null convertView means a fresh row: inflate, look up every view into a new Cache
			// and tag it; otherwise reuse the tagged Cache.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adp_order_itemlist, null);
				cache = new Cache();
				cache.btnCancel=(Button) convertView.findViewById(R.id.btnCancel);
				cache.btnDelete=(Button) convertView.findViewById(R.id.btnDelete);
				cache.btnLogistics=(Button) convertView.findViewById(R.id.btnLogistics);
				cache.btnRefund=(Button) convertView.findViewById(R.id.btnRefund);
				cache.btnBuyNow=(Button) convertView.findViewById(R.id.btnBuyNow);
				cache.btnReceipt=(Button) convertView.findViewById(R.id.btnReceipt);
				cache.btnReview=(Button) convertView.findViewById(R.id.btnReview);
				cache.imgGoods = (ImageView) convertView.findViewById(R.id.imgGoods);
				cache.txtOrderNumber = (TextView) convertView.findViewById(R.id.txtOrderNumber);
				cache.txtState = (TextView) convertView.findViewById(R.id.txtState);
				cache.txtGoodsName = (TextView) convertView.findViewById(R.id.txtGoodsName);
				cache.txtGoodsMoney = (TextView) convertView.findViewById(R.id.txtGoodsMoney);
				cache.txtSpecifications = (TextView) convertView.findViewById(R.id.txtSpecifications);
				cache.txtUnit = (TextView) convertView.findViewById(R.id.txtUnit);
				cache.txtGoodsNumber = (TextView) convertView.findViewById(R.id.txtGoodsNumber);
				cache.txtTotal = (TextView) convertView.findViewById(R.id.txtTotal);
				convertView.setTag(cache);
			} else {
				cache = (Cache) convertView.getTag();
			}
			// position and orderinfo are final so the click handlers below keep the values they
			// had when this row was bound.
			final GroupOrderInfo orderinfo = list.get(position);
			// A null entry is dropped from the list and a refresh is requested; this call returns
			// the row without filling it.
			if (orderinfo == null) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				// square goods image, a quarter of the usable screen width
				int width = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30);
				// Integer division: with a screen width of 1080 and dip2px returning 90, the image
				// becomes 990 / 4 = 247 square.
				width /= 4;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				cache.imgGoods.setLayoutParams(params);
				
				// Every pass writes the same image and text views, so after the loop they hold the
				// last entry's values; an empty list leaves whatever the recycled row showed.
				for (int i = 0; i < orderinfo.getBuyinformationlist().size(); i++) {
					// Without a valid address the loader gets an empty string instead of a URL
					// built from Const.URL_UPLOAD.
					bitmapLoaderUtil.display(cache.imgGoods, ValidatorUtil.isValidString(orderinfo.getBuyinformationlist().get(i).getF_cp_address()) ? Const.URL_UPLOAD
							+ orderinfo.getBuyinformationlist().get(i).getF_cp_address() : "");
					TextViewWriterUtil.writeValue(cache.txtGoodsName,orderinfo.getBuyinformationlist().get(i).getF_bi_name());
					// Unit price is total divided by count, e.g. a total of 90 for a count of 3
					// gives 30.
					TextViewWriterUtil.writeValue(cache.txtGoodsMoney, "￥"+orderinfo.getBuyinformationlist().get(i).getF_osc_total()/orderinfo.getBuyinformationlist().get(i).getF_osc_count());
					TextViewWriterUtil.writeValue(cache.txtGoodsNumber, "x"+orderinfo.getBuyinformationlist().get(i).getF_osc_count());
					// Line total followed by the order-level freight amount in parentheses.
					TextViewWriterUtil.writeValue(cache.txtTotal, "￥"+orderinfo.getBuyinformationlist().get(i).getF_osc_total()+String.format("(含运费：￥%s)", orderinfo.getF_amount_freight()));
				}
				TextViewWriterUtil.writeValue(cache.txtOrderNumber, orderinfo.getF_mi_name());
				// When the name writes out as empty text, the fixed label is shown instead.
				if(cache.txtOrderNumber.getText().equals("")){
					TextViewWriterUtil.writeValue(cache.txtOrderNumber, "自营");
				}
				TextViewWriterUtil.writeValue(cache.txtState,Utils.getState(orderinfo.getF_order_statue()));
				
				
			
				
				// Cancel: on success the status is set to 7 locally rather than reloading from the
				// server, and the refresh then shows only Delete for this row.
				cache.btnCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final Button btnCancel = (Button) v;
						// Disabled until the request fails, errors or the dialog is cancelled, so
						// repeated taps send no duplicate request.
						btnCancel.setEnabled(false);
						if(bar!=null){
							bar.close();
						}
						bar = new AlertWidget(activity);
						bar.showBar();
						// Backing out of the dialog cancels the in-flight request and makes the
						// button usable again.
						bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (request != null) {
									request.cancel();
								}
								btnCancel.setEnabled(true);
							}
						});
						
						Map<String, String> map = new HashMap<String, String>();
						// Every action request carries the user's pkid as loginGuid and the
						// order's pkid.
						map.put("loginGuid", userInfo.getPkid());
						map.put("pkid", orderinfo.getPkid());
						// The endpoint here is a literal name, while delete and receipt take
						// theirs from Const.
						request = HttpRequest.request(activity, "cancelOrder", map, new HttpRequest.RequestListener() {
							@Override
							public void onSuccess(String code, String msg) {
								bar.close();
								if(ValidatorUtil.isValidString(msg)){
									ToastUtil.show(activity, msg);
								}
								orderinfo.setF_order_statue(7);
								notifyDataSetChanged();								
							}
							@Override
							public void onFailure(String code, String msg) {
								bar.close();
								btnCancel.setEnabled(true);
							}
							@Override
							public void onError(String code, String msg) {
								bar.close();
								btnCancel.setEnabled(true);
							}
						});
					}
				});
				
				
				
				// Pay: passes the whole order to PayOrderActivity, keyed by the class's simple
				// name, which the receiver must read with the same key.
				cache.btnBuyNow.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable(GroupOrderInfo.class.getSimpleName(), orderinfo);
						IntentUtil.toNewActivity(activity, PayOrderActivity.class, bundle, false);
					}
				});
				
				
				// Delete: same dialog and request flow as cancel, but on success the entry is
				// removed from the list.
				cache.btnDelete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final Button btnDelete = (Button) v;
						btnDelete.setEnabled(false);
						if(bar!=null){
							bar.close();
						}
						bar = new AlertWidget(activity);
						bar.showBar();
						bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (request != null) {
									request.cancel();
								}
								btnDelete.setEnabled(true);
							}
						});
						
						Map<String, String> map = new HashMap<String, String>();
						map.put("loginGuid", userInfo.getPkid());
						map.put("pkid", orderinfo.getPkid());
						request = HttpRequest.request(activity, Const.URL_DELETEORDER, map, new HttpRequest.RequestListener() {
							@Override
							public void onSuccess(String code, String msg) {
								bar.close();
								if(ValidatorUtil.isValidString(msg)){
									ToastUtil.show(activity, msg);
								}
								// position is the index captured when the row was bound, not
								// looked up again when the response arrives.
								list.remove(position);
								notifyDataSetChanged();									
							}
							@Override
							public void onFailure(String code, String msg) {
								bar.close();
								btnDelete.setEnabled(true);
							}
							@Override
							public void onError(String code, String msg) {
								bar.close();
								btnDelete.setEnabled(true);
							}
						});
					}
				});
				
				
				
				
				// Logistics: opens the tracking screen without any request.
				cache.btnLogistics.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The value stored under "pkid" is the order code, not the order's pkid.
						bundle.putString("pkid", orderinfo.getF_order_code());
						IntentUtil.toNewActivity(activity, LogisticsDetailesActivity.class, bundle, false);
					}
				});
				
				
				// Receipt: same flow as delete; on success the order leaves this list rather than
				// changing status.
				cache.btnReceipt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final Button btnReceipt = (Button) v;
						btnReceipt.setEnabled(false);
						if(bar!=null){
							bar.close();
						}
						bar = new AlertWidget(activity);
						bar.showBar();
						bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (request != null) {
									request.cancel();
								}
								btnReceipt.setEnabled(true);
							}
						});
						
						Map<String, String> map = new HashMap<String, String>();
						map.put("loginGuid", userInfo.getPkid());
						map.put("pkid", orderinfo.getPkid());
						request = HttpRequest.request(activity, Const.URL_RECEIPTORDER, map, new HttpRequest.RequestListener() {
							@Override
							public void onSuccess(String code, String msg) {
								bar.close();
								if(ValidatorUtil.isValidString(msg)){
									ToastUtil.show(activity, msg);
								}
								// Same captured-index removal as delete, followed by a refresh
								// that rebinds the remaining rows.
								list.remove(position);
								notifyDataSetChanged();								
							}
							@Override
							public void onFailure(String code, String msg) {
								bar.close();
								btnReceipt.setEnabled(true);
							}
							@Override
							public void onError(String code, String msg) {
								bar.close();
								btnReceipt.setEnabled(true);
							}
						});
					}
				});
				
				// Button visibility by status: 1 shows cancel and pay; 3 and 4 show logistics and
				// receipt; 5, 6, 7 and 9 show delete; 2 and 8 set none visible.
				switch (orderinfo.getF_order_statue()) {
				case 1:
					cache.btnCancel.setVisibility(View.VISIBLE);
					cache.btnBuyNow.setVisibility(View.VISIBLE);
					cache.btnRefund.setVisibility(View.GONE);
					cache.btnDelete.setVisibility(View.GONE);
					cache.btnLogistics.setVisibility(View.GONE);
					cache.btnReceipt.setVisibility(View.GONE);
					cache.btnReview.setVisibility(View.GONE);
					break;
				case 2:
					cache.btnCancel.setVisibility(View.GONE);
					cache.btnBuyNow.setVisibility(View.GONE);
					cache.btnDelete.setVisibility(View.GONE);
					cache.btnLogistics.setVisibility(View.GONE);
					cache.btnReceipt.setVisibility(View.GONE);
					cache.btnReview.setVisibility(View.GONE);
					break;
				case 3:
					cache.btnLogistics.setVisibility(View.VISIBLE);
					cache.btnReceipt.setVisibility(View.VISIBLE);
					cache.btnRefund.setVisibility(View.GONE);
					cache.btnCancel.setVisibility(View.GONE);
					cache.btnBuyNow.setVisibility(View.GONE);
					cache.btnDelete.setVisibility(View.GONE);
					cache.btnReview.setVisibility(View.GONE);
					break;
				case 4:
					cache.btnLogistics.setVisibility(View.VISIBLE);
					cache.btnReceipt.setVisibility(View.VISIBLE);
					cache.btnRefund.setVisibility(View.GONE);
					cache.btnCancel.setVisibility(View.GONE);
					cache.btnBuyNow.setVisibility(View.GONE);
					cache.btnDelete.setVisibility(View.GONE);
					cache.btnReview.setVisibility(View.GONE);
					break;
				// Cases 5 and 6 leave btnReview as the recycled row had it; cases 7 and 9 hide it
				// explicitly.
				case 5:
				case 6:
					cache.btnLogistics.setVisibility(View.GONE);
					cache.btnReceipt.setVisibility(View.GONE);
					cache.btnRefund.setVisibility(View.GONE);
					cache.btnCancel.setVisibility(View.GONE);
					cache.btnBuyNow.setVisibility(View.GONE);
					cache.btnDelete.setVisibility(View.VISIBLE);
					break;
				case 7:
				case 9:
					cache.btnLogistics.setVisibility(View.GONE);
					cache.btnReceipt.setVisibility(View.GONE);
					cache.btnRefund.setVisibility(View.GONE);
					cache.btnCancel.setVisibility(View.GONE);
					cache.btnBuyNow.setVisibility(View.GONE);
					cache.btnDelete.setVisibility(View.VISIBLE);
					cache.btnReview.setVisibility(View.GONE);
					break;
				case 8:
					cache.btnLogistics.setVisibility(View.GONE);
					cache.btnReceipt.setVisibility(View.GONE);
					cache.btnRefund.setVisibility(View.GONE);
					cache.btnCancel.setVisibility(View.GONE);
					cache.btnBuyNow.setVisibility(View.GONE);
					cache.btnDelete.setVisibility(View.GONE);
					cache.btnReview.setVisibility(View.GONE);
					break;
				// Any other status leaves every button's visibility as the reused row had it.
				default:
					break;
				}
			}
			return convertView;
		}
	};

}
