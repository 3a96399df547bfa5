/*
 * Fills the rows of a list of PersonalOrderInfo orders: each row shows a picture, name, state
 * text, order code, creation time, goods amount, item count and total with freight. The
 * constructor hands the list and the row listener to setConditions, and the listener's onGetView
 * builds or reuses each row. Buy now opens PayOrderActivity with the order. Delete and confirm
 * receipt send the login pkid and order pkid to the server, show a progress widget meanwhile, and
 * drop the row on success. The status code decides which buttons show. All rows share one holder
 * field, one progress widget and one pending request field.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.PayOrderActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.PersonalOrderInfo;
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

/**
 * 个人中心--个人订单--Adapter类
 */
public class PersonalOrderAdapter extends BaseAdp {
	/**
	 * The activity inflates rows, measures the screen width, hosts the progress widgets and
	 * toasts, and starts the next activity.
	 */
	private Activity activity;
	private List<PersonalOrderInfo> list;
	private BitmapLoaderUtil bitmapLoaderUtil;
	/**
	 * Reassigned on every onGetView call, so it points at the holder of the row bound most
	 * recently. The click listeners use their captured info and position instead of this field.
	 */
	private Cache cache;
	private double money = 0.00;
	/**
	 * Shared by all rows. A delete or receipt click closes the widget already open before showing
	 * a new one, so at most one is open.
	 */
	private AlertWidget bar;
	/**
	 * Holds the last delete or receipt request from any row. Cancelling the progress widget
	 * cancels whichever request is stored here.
	 */
	private Request request;
	/**
	 * Read once when the adapter is built. Its pkid is sent as loginGuid with every delete and
	 * receipt request.
	 */
	private UserInfo userInfo;

	public PersonalOrderAdapter(Activity activity, List<PersonalOrderInfo> list) {
		this.activity = activity;
		this.list = list;
		this.bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		MyApp app = (MyApp) activity.getApplication();
		this.userInfo = app.getUserInfo();
		// Field initializers run before the constructor body, so listener is already assigned when
		// it is passed here.
		setConditions(list, listener);
	}

	/**
	 * Cache类
	 */
	class Cache {
		private Button btnCancel;
		private Button btnDelete;
		private Button btnLogistics;
		private Button btnRefund;
		private Button btnBuyNow;
		private Button btnReceipt;
		private Button btnReview;

		private ImageView imgGoods;

		private TextView txtOrderNumber;
		private TextView txtState;
		private TextView txtGoodsMoney;
		private TextView txtSpecifications;
		private TextView txtUnit;
		private TextView txtGoodsNumber;
		private TextView txtTotal;
		private RelativeLayout layout2;
		private RelativeLayout layout3;
	}

	/**
	 * Binds the item at position into a new or recycled row view and returns that view.
	 */
	private AdapterListener listener = new AdapterListener() {
		@Override
		public View onGetView(final int position, View v) {
			// A null view means no row can be reused. The row is inflated and its holder is built
			// and tagged. Otherwise the holder is read back from the tag.
			if (null == v) {
				v = LayoutInflater.from(activity).inflate(R.layout.adp_item_personalorder, null);
				cache = new Cache();
				cache.btnCancel = (Button) v.findViewById(R.id.btnCancel);
				cache.btnDelete = (Button) v.findViewById(R.id.btnDelete);
				cache.btnLogistics = (Button) v.findViewById(R.id.btnLogistics);
				cache.btnRefund = (Button) v.findViewById(R.id.btnRefund);
				cache.btnBuyNow = (Button) v.findViewById(R.id.btnBuyNow);
				cache.btnReceipt = (Button) v.findViewById(R.id.btnReceipt);
				cache.btnReview = (Button) v.findViewById(R.id.btnReview);
				cache.imgGoods = (ImageView) v.findViewById(R.id.imgGoods);
				cache.txtOrderNumber = (TextView) v.findViewById(R.id.txtOrderNumber);
				cache.txtState = (TextView) v.findViewById(R.id.txtState);
				cache.txtGoodsMoney = (TextView) v.findViewById(R.id.txtGoodsMoney);
				cache.txtSpecifications = (TextView) v.findViewById(R.id.txtSpecifications);
				cache.txtUnit = (TextView) v.findViewById(R.id.txtUnit);
				cache.txtGoodsNumber = (TextView) v.findViewById(R.id.txtGoodsNumber);
				cache.txtTotal = (TextView) v.findViewById(R.id.txtTotal);
				cache.layout2 = (RelativeLayout) v.findViewById(R.id.layout2);
				cache.layout3 = (RelativeLayout) v.findViewById(R.id.layout3);
				v.setTag(cache);
			} else {
				cache = (Cache) v.getTag();
			}
			// A null item is removed from the list and a refresh is requested. The row view is
			// returned without filling it.
			final PersonalOrderInfo info = list.get(position);
			if (info == null) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				// Usable width is the screen width minus 30dp, and the picture is a square a
				// quarter of that. For example, on a 1080px screen where 30dp is 90px, the width
				// is 990 and the side is 990 / 4 = 247 after integer division.
				int width = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width / 4, width / 4);
				cache.imgGoods.setLayoutParams(param);

				// Without a valid picture path, an empty string is passed instead of a URL built
				// on URL_UPLOAD.
				bitmapLoaderUtil.display(cache.imgGoods, ValidatorUtil.isValidString(info.getF_ccs_url()) ? Const.URL_UPLOAD + info.getF_ccs_url() : "");

				TextViewWriterUtil.writeValue(cache.txtOrderNumber, info.getF_mi_name());

				TextViewWriterUtil.writeValue(cache.txtState, Utils.getState(info.getF_order_statue()));

				TextViewWriterUtil.writeValue(cache.txtSpecifications, info.getF_order_code());

				TextViewWriterUtil.writeValue(cache.txtUnit, info.getF_create_time());

				// The ￥ prefix is added here. An invalid amount-of-goods value shows ￥0.
				if (ValidatorUtil.isValidString(info.getF_amount_of_goods())) {
					TextViewWriterUtil.writeValue(cache.txtGoodsMoney, "￥" + info.getF_amount_goods());
				} else {
					TextViewWriterUtil.writeValue(cache.txtGoodsMoney, "￥0");
				}

				if (ValidatorUtil.isValidString(info.getF_commdity_count())) {
					TextViewWriterUtil.writeValue(cache.txtGoodsNumber, "x" + info.getF_commdity_count());
				} else {
					TextViewWriterUtil.writeValue(cache.txtGoodsNumber, "x0");
				}

				// The total falls back to ￥0 when the order amount is invalid. Freight is inserted
				// with %s and is not checked, so a null freight prints as the text null.
				if (ValidatorUtil.isValidString(info.getF_order_amount())) {
					TextViewWriterUtil.writeValue(cache.txtTotal, "￥" + info.getF_order_amount() + String.format("(含运费：￥%s)", info.getF_amount_freight()));
				} else {
					TextViewWriterUtil.writeValue(cache.txtTotal, "￥0" + String.format("(含运费：￥%s)", info.getF_amount_freight()));
				}

				// The whole order is passed as a Serializable, keyed by the simple class name
				// PersonalOrderInfo, for PayOrderActivity to read.
				cache.btnBuyNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable(PersonalOrderInfo.class.getSimpleName(), info);
						IntentUtil.toNewActivity(activity, PayOrderActivity.class, bundle, false);
					}
				});

				cache.btnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button is disabled until the request ends or the widget is
						// cancelled, so repeated taps cannot send duplicate requests.
						final Button btnDelete = (Button) v;
						btnDelete.setEnabled(false);
						if (null != bar) {
							bar.close();
						}
						bar = new AlertWidget(activity);
						bar.showBar();
						// Dismissing the widget cancels the pending request and enables the button
						// again.
						bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (null != request) {
									request.cancel();
								}
								btnDelete.setEnabled(true);
							}
						});

						// The server gets loginGuid (the user's pkid) and pkid (the order's pkid).
						Map<String, String> params = new HashMap<String, String>();
						params.put("loginGuid", userInfo.getPkid());
						params.put("pkid", info.getPkid());
						request = HttpRequest.request(activity, Const.URL_DELETECUSTOMIZATIONCAPABILITIES, params, new HttpRequest.RequestListener() {
							@Override
							public void onSuccess(String code, String message) {
								bar.close();
								if (ValidatorUtil.isValidString(message)) {
									ToastUtil.show(activity, message);
								}
								// Removes whatever item sits at the index this row had when it was
								// bound, then refreshes the list.
								list.remove(position);
								notifyDataSetChanged();
							}

							// Failure and error both close the widget and enable the button again.
							// Nothing is removed and no message is shown.
							@Override
							public void onFailure(String code, String message) {
								bar.close();
								btnDelete.setEnabled(true);
							}

							@Override
							public void onError(String error, String title) {
								bar.close();
								btnDelete.setEnabled(true);
							}
						});
					}
				});

				// Same flow as delete, but posts to the receipt URL. On success the order also
				// leaves this list.
				cache.btnReceipt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Button btnReceipt = (Button) v;
						btnReceipt.setEnabled(false);
						if (null != bar) {
							bar.close();
						}
						bar = new AlertWidget(activity);
						bar.showBar();
						bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (null != request) {
									request.cancel();
								}
								btnReceipt.setEnabled(true);
							}
						});

						Map<String, String> params = new HashMap<String, String>();
						params.put("loginGuid", userInfo.getPkid());
						params.put("pkid", info.getPkid());
						request = HttpRequest.request(activity, Const.URL_RECEIPTCUSTOMIZATIONCAPABILITIES, params, new HttpRequest.RequestListener() {
							@Override
							public void onSuccess(String code, String message) {
								bar.close();
								if (ValidatorUtil.isValidString(message)) {
									ToastUtil.show(activity, message);
								}
								list.remove(position);
								notifyDataSetChanged();
							}

							@Override
							public void onFailure(String code, String message) {
								bar.close();
								btnReceipt.setEnabled(true);
							}

							@Override
							public void onError(String error, String title) {
								bar.close();
								btnReceipt.setEnabled(true);
							}
						});
					}
				});

				// Each case sets only some buttons. A button a case leaves out, and every button
				// for a status outside 1–9, keeps whatever the layout or an earlier binding of
				// this recycled view set. For example, case 1 never touches btnCancel.
				switch (info.getF_order_statue()) {
					case 1:
						cache.btnBuyNow.setVisibility(View.VISIBLE);
						cache.btnRefund.setVisibility(View.GONE);
						cache.btnDelete.setVisibility(View.GONE);
						cache.btnLogistics.setVisibility(View.GONE);
						cache.btnReceipt.setVisibility(View.GONE);
						break;
					case 2:
						cache.btnCancel.setVisibility(View.GONE);
						cache.btnBuyNow.setVisibility(View.GONE);
						cache.btnDelete.setVisibility(View.GONE);
						cache.btnLogistics.setVisibility(View.GONE);
						cache.btnReceipt.setVisibility(View.GONE);
						break;
					// Statuses 3 and 4 show receipt; logistics has no action here and stays hidden.
					case 3:
					case 4:
						cache.btnReceipt.setVisibility(View.VISIBLE);
						cache.btnRefund.setVisibility(View.GONE);
						cache.btnCancel.setVisibility(View.GONE);
						cache.btnBuyNow.setVisibility(View.GONE);
						cache.btnDelete.setVisibility(View.GONE);
						break;
					// Statuses 5, 6, 7 and 9 offer only delete. Status 8 hides every button this
					// switch handles.
					case 5:
					case 6:
					case 7:
						cache.btnLogistics.setVisibility(View.GONE);
						cache.btnReceipt.setVisibility(View.GONE);
						cache.btnRefund.setVisibility(View.GONE);
						cache.btnCancel.setVisibility(View.GONE);
						cache.btnBuyNow.setVisibility(View.GONE);
						cache.btnDelete.setVisibility(View.VISIBLE);
						break;
					case 8:
						cache.btnLogistics.setVisibility(View.GONE);
						cache.btnReceipt.setVisibility(View.GONE);
						cache.btnRefund.setVisibility(View.GONE);
						cache.btnCancel.setVisibility(View.GONE);
						cache.btnBuyNow.setVisibility(View.GONE);
						cache.btnDelete.setVisibility(View.GONE);
						break;
					case 9:
						cache.btnLogistics.setVisibility(View.GONE);
						cache.btnReceipt.setVisibility(View.GONE);
						cache.btnRefund.setVisibility(View.GONE);
						cache.btnCancel.setVisibility(View.GONE);
						cache.btnBuyNow.setVisibility(View.GONE);
						cache.btnDelete.setVisibility(View.VISIBLE);
						break;
				}
			}
			// The same view is returned whether it was filled or its item was null.
			return v;
		}
	};
}
