/*
 * Shows an order-confirmation screen for a cart passed in as a serialized ShoppingCarts extra, and
 * turns the user's choices into an order submission. On creation it requests the default receipt
 * address, binds the cart to OrderConfirmAdp, whose callback reports the total and the buyer
 * message, and shows a blocking freight notice. Tapping the payment or delivery row fetches
 * options for every shop in the cart and stores the picked code in constant_code or
 * constants_code; address and coupon picks come back through onActivityResult. Submitting checks
 * these selections, builds order, commodity and voucher JSON, and posts them encrypted. It then
 * opens PayOrderActivity or finishes, depending on the returned amounts and the payment code.
 */
package com.belvetor.tfshop.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.OrderConfirmAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AddressInfo;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.CouponsResultJsonInfo;
import com.belvetor.tfshop.model.OrderBuyNowInfo;
import com.belvetor.tfshop.model.OrderPaymentMethodCommodityInfo;
import com.belvetor.tfshop.model.OrderPaymentMethodInfo;
import com.belvetor.tfshop.model.PaymentMethodInfo;
import com.belvetor.tfshop.model.Results;
import com.belvetor.tfshop.model.ShoppingCartInfo;
import com.belvetor.tfshop.model.ShoppingCarts;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ActionSheetDialog;
import com.belvetor.tfshop.widget.AlertWidget;
import com.belvetor.tfshop.widget.ListViewInScroll;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单
 */
public class OrderConfirmActivity extends BaseActivity {

	@ViewInject(R.id.rltAddress)
	private RelativeLayout rltAddress;

	@ViewInject(R.id.rltNoAddress)
	private RelativeLayout rltNoAddress;

	@ViewInject(R.id.txtUserName)
	private TextView txtUserName;

	@ViewInject(R.id.txtUserTel)
	private TextView txtUserTel;

	@ViewInject(R.id.txtAddress)
	private TextView txtAddress;

	@ViewInject(R.id.listView)
	private ListViewInScroll listView;

	@ViewInject(R.id.rltPayment)
	private RelativeLayout rltPayment;

	@ViewInject(R.id.rltExpress)
	private RelativeLayout rltExpress;

	@ViewInject(R.id.txtPayment)
	private TextView txtPayment;

	@ViewInject(R.id.txtExpress)
	private TextView txtExpress;

	@ViewInject(R.id.btnSubmitOrder)
	private Button btnSubmitOrder;

	@ViewInject(R.id.txtPrice)
	private TextView txtPrice;

	/**
	 * Receipt address; it stays null until loadData or the address picker supplies one, and submit
	 * refuses to go on while it is null.
	 */
	private AddressInfo address;
	private OrderConfirmAdp adapter;
	private List<ShoppingCartInfo> lists = new ArrayList<ShoppingCartInfo>();

	/**
	 * Cart handed in by the caller; its shop list drives the adapter, both option requests, the
	 * order lines and the voucher list.
	 */
	private ShoppingCarts shoppingcarts;

	/**
	 * Total reported by the adapter callback and shown in txtPrice; the submit response sums its
	 * own total separately.
	 */
	private double totalPrice;

	/**
	 * Progress dialog owned by submit; any earlier one is closed before a new one is created, so
	 * only one is showing.
	 */
	private AlertWidget bar;

	/**
	 * Last submit request, kept so that cancelling the progress dialog can cancel it while it is
	 * in flight.
	 */
	private Request request;
	private UserInfo userinfo;

	private Results results;

	/**
	 * Payment method code sent as f_payment_method; null blocks submit, and after a successful
	 * order the values 0, 3 and 8 lead to PayOrderActivity.
	 */
	private Integer constant_code = null;

	/**
	 * Delivery code sent as f_distribution_mode; null blocks submit.
	 */
	private Integer constants_code = null;

	/**
	 * Option list from whichever of the payment or delivery requests returned last; the sheet
	 * click handlers read it when an item is tapped.
	 */
	private List<PaymentMethodInfo> paymentlist;

	private Map map = new HashMap();

	/**
	 * Buyer message from the adapter callback, copied into every commodity line at submit.
	 */
	private String messagess;

	private double subtotal = 0;

	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		createChildView(R.layout.activity_order_confirm);

		Bundle bundle = new Bundle();
		// The cart is read under its class's simple name as key; when the extra is missing,
		// initView skips building the list.
		shoppingcarts = (ShoppingCarts) getIntent().getSerializableExtra(
				ShoppingCarts.class.getSimpleName());

		// initView starts the address request, and the freight notice is then shown over the
		// screen.
		initView();
		initFreightDialog();
	}

	private void initView() {
		userinfo = this.getUserInfo();

		setTitleTxt(R.string.title_order_confirm);

		loadData();

		if (shoppingcarts != null) {
			List<ShoppingCartInfo> data = shoppingcarts.getList();
			adapter = new OrderConfirmAdp(activity, data, shoppingcarts);

			listView.setAdapter(adapter);
			// 回调
			adapter.setOnGoodListener(new OrderConfirmAdp.OnGoodListener() {

				@Override
				public void OnGoodListener(String object, double dFreight) {
					// The adapter's figure becomes the displayed total, e.g. 25.5 is shown as
					// "25.5元".
					totalPrice = dFreight;
					messagess = object.toString();
					TextViewWriterUtil.writeValue(txtPrice, totalPrice + "元");

					Log.i("ding", totalPrice + "总钱数");
					Log.i("ding", messagess + "留言");
				}
			});

		}

		// Default labels are written together with codes 8 and 3, so submit passes its null checks
		// even if the user never opens either sheet.
		TextViewWriterUtil.writeValue(txtPayment, "移动快捷支付");
		TextViewWriterUtil.writeValue(txtExpress, "商家配送");
		constant_code = 8;
		constants_code = 3;
	}

	@Override
	public void loadData() {
		// Progress is shown and tied to load cancellation before the address request starts.
		showBar();
		this.setBarCancelListenrOnLoadData();
		UserInfo userinfo = this.getUserInfo();
		Map<String, String> param = new HashMap<String, String>();
		param.put("loginGuid", userinfo.getPkid());
		HttpRequest.request(activity, Const.URL_GETDEFAULTRECEIPTADDRESS,
				param, new HttpRequest.RequestListener() {
					public void onSuccess(String url, String rel) {
						closeBar();
						Log.i("ding", rel);
						showChildPage();
						Gson gson = new Gson();
						address = gson.fromJson(rel, AddressInfo.class);
						// A body that fails isValidString shows the no-address row; otherwise only
						// the full-address field is shown, not the separate parts.
						if (ValidatorUtil.isValidString(rel)) {
							rltAddress.setVisibility(View.VISIBLE);
							rltNoAddress.setVisibility(View.GONE);
							TextViewWriterUtil.writeValue(txtUserName,
									address.getF_mra_consignee());
							TextViewWriterUtil.writeValue(txtUserTel,
									address.getF_mra_phone());
							TextViewWriterUtil.writeValue(txtAddress,
									address.getF_mra_full_address());
						} else {
							rltAddress.setVisibility(View.GONE);
							rltNoAddress.setVisibility(View.VISIBLE);
						}
					}

					public void onFailure(String url, String rel) {
						showFailedPage();
					}

					public void onError(String url, String rel) {
						showFailedPage();
					}
				});

	}

	/**
	 * Redraws the address section from the address field; called after the picker returns.
	 */
	private void SetAddress() {
		if (address != null) {
			rltAddress.setVisibility(View.VISIBLE);
			rltNoAddress.setVisibility(View.GONE);
			TextViewWriterUtil.writeValue(txtUserName,
					address.getF_mra_consignee());
			TextViewWriterUtil.writeValue(txtUserTel, address.getF_mra_phone());
			// Joins country, province, city, area and full address, skipping any part that fails
			// isValidString, with no separators: province "Zhejiang", city "Hangzhou" and other
			// parts empty give "ZhejiangHangzhou".
			TextViewWriterUtil.writeValue(
					txtAddress,
					(ValidatorUtil.isValidString(address.getF_mra_country()) ? address
							.getF_mra_country() : "")
							+ (ValidatorUtil.isValidString(address
									.getF_mra_province()) ? address
									.getF_mra_province() : "")
							+ (ValidatorUtil.isValidString(address
									.getF_mra_city()) ? address.getF_mra_city()
									: "")
							+ (ValidatorUtil.isValidString(address
									.getF_mra_area()) ? address.getF_mra_area()
									: "")
							+ (ValidatorUtil.isValidString(address
									.getF_mra_full_address()) ? address
									.getF_mra_full_address() : ""));
		} else {
			rltAddress.setVisibility(View.GONE);
			rltNoAddress.setVisibility(View.VISIBLE);
		}

	}

	@OnClick(R.id.rltNoAddress)
	private void NoAddress(View v) {
		Bundle bundle = new Bundle();
		// Both address rows open the same picker with request code 6006, which onActivityResult
		// handles.
		IntentUtil.toNewActivityForResult(activity, AddressSelectActivity.class,
				bundle, false, 6006);
	}

	@OnClick(R.id.rltAddress)
	private void Address(View v) {
		Bundle bundle = new Bundle();
		IntentUtil.toNewActivityForResult(activity, AddressSelectActivity.class,
				bundle, false, 6006);
	}

	@OnClick(R.id.rltPayment)
	private void OnClickPayment(View v) {
		showBar();
		Map<String, String> param = new HashMap<String, String>();
		String companyid = "";
		// Builds a quoted, comma-separated list of shop ids: ids A and B give "'A','B',", and the
		// substring cuts at the last comma to "'A','B'".
		for (int i = 0; i < shoppingcarts.getList().size(); i++) {
			companyid += "'"
					+ shoppingcarts.getList().get(i).getF_cs_company() + "',";
		}

		param.put("fk_member_information_id",
				companyid.substring(0, companyid.lastIndexOf(",")));
		param.put("f_order_type", "0");
		HttpRequest.request(activity, Const.URL_PAYMENTMETHOD, param,
				new HttpRequest.RequestListener() {
					public void onSuccess(String url, String rel) {
						closeBar();
						showChildPage();
						Gson gson = new Gson();
						// The reply is a JSON array of PaymentMethodInfo; an invalid or empty list
						// shows no sheet.
						paymentlist = gson.fromJson(rel,
								new TypeToken<List<PaymentMethodInfo>>() {
								}.getType());
						if (ValidatorUtil.isValidList(paymentlist)) {
							ActionSheetDialog sheetDialog = new ActionSheetDialog(
									OrderConfirmActivity.this);
							sheetDialog.builder();
							sheetDialog.setTitle("请选付款方式");
							sheetDialog.setCancelable(false);
							sheetDialog.setCanceledOnTouchOutside(false);
							for (PaymentMethodInfo payMethod : paymentlist) {
								sheetDialog
										.addSheetItem(
												payMethod.getF_constant_name(),
												ActionSheetDialog.SheetItemColor.Blue,
												new ActionSheetDialog.OnSheetItemClickListener() {
													@Override
													public void onClick(
															int which) {
														// The handler subtracts one from which, treating the
														// sheet's item numbers as one-based, so item 1 maps
														// to index 0.
														constant_code = paymentlist
																.get(which - 1)
																.getF_constant_code();
														TextViewWriterUtil
																.writeValue(
																		txtPayment,
																		paymentlist
																				.get(which - 1)
																				.getF_constant_name());
													}
												});
							}
							sheetDialog.show();
						}
					}

					// On failure or error only the progress bar closes; the payment selection
					// keeps its previous value.
					public void onFailure(String url, String rel) {
						closeBar();

					}

					public void onError(String url, String rel) {
						closeBar();

					}
				});

	}

	@OnClick(R.id.rltExpress)
	private void OnClickExpress(View v) {
		showBar();
		Map<String, String> param = new HashMap<String, String>();
		String companyid = "";
		// Same shop-id list as the payment request; delivery options come from
		// URL_DISTRIBUTIONMODE and reuse PaymentMethodInfo.
		for (int i = 0; i < shoppingcarts.getList().size(); i++) {
			companyid += "'"
					+ shoppingcarts.getList().get(i).getF_cs_company() + "',";
		}
		param.put("fk_member_information_id",
				companyid.substring(0, companyid.lastIndexOf(",")));
		param.put("f_order_type", "0");
		HttpRequest.request(activity, Const.URL_DISTRIBUTIONMODE, param,
				new HttpRequest.RequestListener() {
					public void onSuccess(String url, String rel) {
						closeBar();
						showChildPage();
						Gson gson = new Gson();
						Log.i("ding", rel);
						// Overwrites the same paymentlist field that the payment sheet uses.
						paymentlist = gson.fromJson(rel,
								new TypeToken<List<PaymentMethodInfo>>() {
								}.getType());
						if (ValidatorUtil.isValidList(paymentlist)) {
							ActionSheetDialog sheetDialog = new ActionSheetDialog(
									activity);
							sheetDialog.builder();
							sheetDialog.setTitle("请选配送方式");
							sheetDialog.setCancelable(false);
							sheetDialog.setCanceledOnTouchOutside(false);
							for (PaymentMethodInfo payMethod : paymentlist) {
								sheetDialog
										.addSheetItem(
												payMethod.getF_constant_name(),
												ActionSheetDialog.SheetItemColor.Blue,
												new ActionSheetDialog.OnSheetItemClickListener() {
													@Override
													public void onClick(
															int which) {
														// Same one-based mapping, stored in constants_code
														// as the delivery code.
														constants_code = paymentlist
																.get(which - 1)
																.getF_constant_code();
														TextViewWriterUtil
																.writeValue(
																		txtExpress,
																		paymentlist
																				.get(which - 1)
																				.getF_constant_name());
													}
												});
							}
							sheetDialog.show();
						}
					}

					public void onFailure(String url, String rel) {
						closeBar();

					}

					public void onError(String url, String rel) {
						closeBar();

					}
				});

	}

	/**
	 * 提交订单
	 * */

	@OnClick(R.id.btnSubmitOrder)
	private void BtnOnClickSubmitOrder(View v) {
		// Disabled at once to block double submission; every path that stops early, and every
		// failed reply, enables it again.
		btnSubmitOrder.setEnabled(false);
		if (address == null) {
			btnSubmitOrder.setEnabled(true);
			ToastUtil.show(this, getString(R.string.error_empty_address));
		} else if (constant_code == null) {
			btnSubmitOrder.setEnabled(true);
			ToastUtil.show(this, getString(R.string.error_empty_payment));
		} else if (constants_code == null) {
			btnSubmitOrder.setEnabled(true);
			ToastUtil.show(this, getString(R.string.error_empty_express));
		} else {
			if (bar != null) {
				bar.close();
			}
			bar = new AlertWidget(activity);

			bar.showBar();
			// Cancelling the progress dialog aborts the request in flight and lets the user retry.
			bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (request != null) {
						request.cancel();
					}
					btnSubmitOrder.setEnabled(true);
				}
			});
			List<OrderPaymentMethodCommodityInfo> listcommodity = new ArrayList<OrderPaymentMethodCommodityInfo>();

			// Flattens the cart into one line per commodity in each shop, tagging each line with
			// its shop id and the shared buyer message.
			for (ShoppingCartInfo sop : shoppingcarts.getList()) {

				for (CommodityInfo cominfo : sop.getCommoditylist()) {
					OrderPaymentMethodCommodityInfo commodityinfo = new OrderPaymentMethodCommodityInfo();
					commodityinfo.setFk_commodity_info_order_id(cominfo
							.getFk_commodity_info_id());
					commodityinfo.setFk_member_information_id(sop
							.getF_cs_company());
					commodityinfo.setF_osc_count(cominfo.getF_sc_count());
					commodityinfo.setF_client_message(messagess);
					commodityinfo.setF_commodity_money_id(cominfo
							.getF_commodity_money_id());
					listcommodity.add(commodityinfo);
				}
			}
			OrderPaymentMethodInfo order = new OrderPaymentMethodInfo();
			order.setF_payment_method(constant_code);
			order.setF_distribution_mode(constants_code);
			order.setMember_receipt_address_id(address.getPkid());

			order.setReferer("shopcar");

			List<CouponsResultJsonInfo> list = new ArrayList<CouponsResultJsonInfo>();

			// One voucher entry per shop; shop id and coupon id are set only when they pass
			// isValidString.
			for (ShoppingCartInfo sop : shoppingcarts.getList()) {
				CouponsResultJsonInfo couponsInfo = new CouponsResultJsonInfo();
				if (ValidatorUtil.isValidString(sop.getF_cs_company())) {
					couponsInfo.setFk_member_information_id(sop
							.getF_cs_company());
				}
				if (ValidatorUtil.isValidString(sop.getCouponId())) {
					couponsInfo.setFk_member_vouchers_id(sop.getCouponId());
				}
				// When the payment label reads "代金券付款" (voucher payment), each shop needs a chosen
				// coupon name; the first shop without one stops the whole submit, closing the bar
				// and enabling the button again.
				if (txtPayment.getText().toString().equals("代金券付款")) {
					if (!ValidatorUtil.isValidString(sop.getCouponName())) {
						bar.close();
						btnSubmitOrder.setEnabled(true);
						ToastUtil.show(this,
								getString(R.string.error_coupons_payment));
						return;
					}
				}
				list.add(couponsInfo);
			}
			String memberVouchersJson = new Gson().toJson(list);

			String orderJson = new Gson().toJson(order);
			String commdityJson = new Gson().toJson(listcommodity);

			Map<String, String> param = new HashMap<String, String>();

			param.put("loginGuid", userinfo.getPkid());
			param.put("orderJson", orderJson);
			param.put("commdityJson", commdityJson);
			param.put("memberVouchersJson", memberVouchersJson);
			param.put("f_order_type", "0");

			// Sent through encryptRequest, and the returned Request is kept for the cancel
			// handler.
			request = HttpRequest.encryptRequest(activity,
					Const.URL_SUBMITORDER, param, new HttpRequest.RequestListener() {
						public void onSuccess(String url, String rel) {
							Log.i("ding", rel);

							bar.close();
							Gson gson = new Gson();
							// The reply is parsed as a JSON array of OrderBuyNowInfo.
							List<OrderBuyNowInfo> orderList = gson.fromJson(
									rel,
									new TypeToken<List<OrderBuyNowInfo>>() {
									}.getType());

							// This local total shadows the field; it sums the order amounts, e.g.
							// 30 and 12.5 give 42.5.
							double totalPrice = 0;
							String orderid = null;
							for (int i = 0; i < orderList.size(); i++) {
								totalPrice = totalPrice
										+ orderList.get(i).getF_order_amount();
								orderid = orderid + ","
										+ orderList.get(i).getPkid();
							}
							// A zero total opens PayOrderActivity with the order list, and so do
							// payment codes 0, 3 and 8; any other code ends with a success toast.
							// Each branch finishes this screen.
							if (totalPrice == 0) {

								Bundle bundle = new Bundle();
								bundle.putSerializable(
										OrderBuyNowInfo.class.getSimpleName(),
										(Serializable) orderList);

								IntentUtil.toNewActivity(activity,
										PayOrderActivity.class, bundle, false);

								finish();
							} else if (constant_code == 0
									|| constant_code == 3
									|| constant_code == 8) {
								Bundle bundle = new Bundle();
								bundle.putSerializable(
										OrderBuyNowInfo.class.getSimpleName(),
										(Serializable) orderList);

								IntentUtil.toNewActivity(activity,
										PayOrderActivity.class, bundle, false);
								finish();
							} else {

								ToastUtil.show(activity, "购买成功！");
								finish();
							}
						}

						public void onFailure(String url, String rel) {
							// On failure the button is enabled again so the user can resubmit.
							bar.close();
							btnSubmitOrder.setEnabled(true);
						}

						public void onError(String url, String rel) {
							bar.close();
							btnSubmitOrder.setEnabled(true);
						}
					});
		}

	}

	// On Activity Result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored; for other results the request code chooses which state to
		// update.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 6006: // 点击item获取地址
				// The picker returns the address under AddressInfo's simple name, and SetAddress
				// redraws the section from it.
				address = (AddressInfo) data
						.getSerializableExtra(AddressInfo.class.getSimpleName());
				SetAddress();

				break;

			case 1223: // 点击item获取代金券
				// A coupon result carries pkid, value and position; the coupon goes to the shop at
				// that position (0 if absent), and a position outside the list changes nothing.
				String couponsid = data.getStringExtra("pkid");
				String couponsname = data.getStringExtra("value");
				int itemid = data.getIntExtra("position", 0);
				for (int i = 0; i < shoppingcarts.getList().size(); i++) {
					if (i == itemid) {
						shoppingcarts.getList().get(i).setCouponId(couponsid);
						shoppingcarts.getList().get(i)
								.setCouponName(couponsname);
					}
				}
				// Refreshes the list so the adapter redraws the coupon names.
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Dialog mFreightExplainDialog;

	/**
	 * 运费说明
	 * */
	public void initFreightDialog() {
		// Builds and shows a freight notice on every creation; "disagree" closes it and finishes
		// the activity, and "agree" only dismisses it.
		mFreightExplainDialog = new Dialog(activity, R.style.AlertDialogStyle);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_freight, null);
		// 初始化控件
		Button btn_disagree = (Button) view.findViewById(R.id.btn_disagree);
		Button btn_agree = (Button) view.findViewById(R.id.btn_agree);

		btn_disagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFreightExplainDialog.dismiss();
				finish();
			}
		});

		btn_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFreightExplainDialog.dismiss();
			}
		});
		// 将布局设置给Dialog
		mFreightExplainDialog.setContentView(view);
		// Back presses cannot dismiss it, so the user has to pick one of the two buttons.
		mFreightExplainDialog.setCancelable(false);
		mFreightExplainDialog.show();
	}

}
