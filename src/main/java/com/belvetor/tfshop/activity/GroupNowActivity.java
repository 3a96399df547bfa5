/*
 * Shows an order-confirmation screen for one group-buy item passed in through the launching
 * intent, and submits it as an order. onCreate reads the item, then initView fills in the price,
 * quantity, image and seller and calls loadData to fetch the user's default receipt address. The
 * user picks a payment method and a delivery method from server-loaded action sheets, which set
 * constant_code and constants_code. The user can also change the address through
 * AddressSelectActivity with request code 6006, which onActivityResult writes into address.
 * Submitting checks those three values, posts the order and the item as JSON, then either opens
 * PayOrderActivity when the payment code is 0 or finishes.
 */
package com.belvetor.tfshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AddressInfo;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.EnterpriseInfo;
import com.belvetor.tfshop.model.GroupGoodsDetailsInfo;
import com.belvetor.tfshop.model.OrderBuyNowInfo;
import com.belvetor.tfshop.model.OrderPaymentMethodCommodityInfo;
import com.belvetor.tfshop.model.OrderPaymentMethodInfo;
import com.belvetor.tfshop.model.PaymentMethodInfo;
import com.belvetor.tfshop.model.PictureInfo;
import com.belvetor.tfshop.model.ShoppingCarts;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ActionSheetDialog;
import com.belvetor.tfshop.widget.AlertWidget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupNowActivity extends BaseActivity {
	private BitmapLoaderUtil bitmapLoaderUtil;
	@ViewInject(R.id.txtShopName)
	private TextView txtShopName;
	@ViewInject(R.id.txtName)
	private TextView txtName;
	@ViewInject(R.id.txtPrice)
	private TextView txtPrice;
	@ViewInject(R.id.txtSpecifications)
	private TextView txtSpecifications;
	@ViewInject(R.id.txtTotal)
	private TextView txtTotal;
	@ViewInject(R.id.rltAddress)
	private RelativeLayout rltAddress;
	@ViewInject(R.id.rltNoAddress)
	private RelativeLayout rltNoAddress;
	@ViewInject(R.id.txtUserTel)
	private TextView txtUserTel;
	@ViewInject(R.id.txtUserName)
	private TextView txtUserName;
	@ViewInject(R.id.txtAddress)
	private TextView txtAddress;
	@ViewInject(R.id.txtPayment)
	private TextView txtPayment;
	@ViewInject(R.id.txtExpress)
	private TextView txtExpress;
	@ViewInject(R.id.txtUnit)
	private TextView txtUnit;
	@ViewInject(R.id.btnAddNum)
	private Button btnAddNum;
	@ViewInject(R.id.btnSubNum)
	private Button btnSubNum;
	@ViewInject(R.id.btnSubmitOrder)
	private Button btnSubmitOrder;
	@ViewInject(R.id.editNum)
	private EditText editNum;

	@ViewInject(R.id.rltPayment)
	private RelativeLayout rltPayment;
	@ViewInject(R.id.rltExpress)
	private RelativeLayout rltExpress;
	@ViewInject(R.id.editMessage)
	private EditText editMessage;
	@ViewInject(R.id.imgCommodityLogo)
	private ImageView imgCommodityLogo;
	@ViewInject(R.id.layoutUser)
	private LinearLayout layoutUser;
	/**
	 * Progress dialog used only while an order is being submitted; the other requests go through
	 * showBar and closeBar instead.
	 */
	private AlertWidget bar;
	private UserInfo userInfo;
	/**
	 * Item being ordered, read from the intent in onCreate; the quantity, payment, delivery and
	 * submit handlers all read its price, limit and enterprise.
	 */
	private GroupGoodsDetailsInfo groupGoodsDetailsInfo;
	/**
	 * Receipt address sent with the order; set by loadData or by the picker result, and checked
	 * for null before submitting.
	 */
	private AddressInfo address;
	private ShoppingCarts shoppingcarts;
	private CommodityInfo commodityInfo;
	/**
	 * Holds whichever method list was loaded last, from either the payment or the delivery
	 * request; the sheet item listeners index into this field when tapped.
	 */
	private List<PaymentMethodInfo> paymentlist;
	/**
	 * In-flight submit request, kept so the progress dialog's cancel listener can cancel it.
	 */
	private Request request;
	/**
	 * Chosen payment method code; null until the user picks one, and submission is refused while
	 * it is null.
	 */
	private Integer constant_code = null;
	/**
	 * Chosen delivery method code; null until picked, and also required before submitting.
	 */
	private Integer constants_code = null;
	/**
	 * Last computed total, unit buy price times quantity; only the add and subtract handlers
	 * update it.
	 */
	private double dTotal = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		createChildView(R.layout.activity_grouporder_buynow);
		// The extra is keyed by the model's simple class name; if it is absent, initView skips all
		// item display.
		groupGoodsDetailsInfo = (GroupGoodsDetailsInfo) getIntent().getSerializableExtra(GroupGoodsDetailsInfo.class.getSimpleName());
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		initView();
	}

	private void initView() {
		// 获取用户信息
		userInfo = getUserInfo();
		setTitleTxt(R.string.title_order_confirm);
		// loadData sends userInfo's pkid, so it has to run after getUserInfo above.
		loadData();
		if (groupGoodsDetailsInfo != null) {
			// 设置价格
			TextViewWriterUtil.writeValue(txtPrice, "￥" + groupGoodsDetailsInfo.getF_bi_buy_price());

			// 设置商品默认购买数量
			editNum.setText(String.valueOf(1));
			// The starting total is one unit's price, matching the default quantity of 1.
			TextViewWriterUtil.writeValue(txtTotal, groupGoodsDetailsInfo.getF_bi_buy_price() + "元");
			TextViewWriterUtil.writeValue(txtName, groupGoodsDetailsInfo.getF_bi_name());
			TextViewWriterUtil.writeValue(txtSpecifications, groupGoodsDetailsInfo.getF_co_spec());

			// 根据屏幕大小设置商品图片的宽高
			int width = DensityUtil.getWidth(activity);
			// The image is a square one fifth of the screen width, e.g. 1080 px wide gives 216 x
			// 216.
			int size = width / 5;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			imgCommodityLogo.setLayoutParams(params);

			// 获取图片路径,并且设置默认图片
			String PicAddress = "";
			if (groupGoodsDetailsInfo.getPiclist() != null) {
				for (PictureInfo picture : groupGoodsDetailsInfo.getPiclist()) {
					// When several pictures are flagged "1", the last one wins; if none is,
					// PicAddress stays empty and an empty URL is passed to display.
					if (picture.getF_cp_default().equals("1")) {
						PicAddress = picture.getF_cp_address();
					}
				}
			}
			// Stored picture paths are relative, so they are prefixed with Const.URL_UPLOAD.
			bitmapLoaderUtil.display(imgCommodityLogo, (ValidatorUtil.isValidString(PicAddress)) ? Const.URL_UPLOAD + PicAddress : "");

			// 设置商品单位
			TextViewWriterUtil.writeValue(txtUnit, groupGoodsDetailsInfo.getF_co_unit());

			// 获取商家
			EnterpriseInfo enterprise = groupGoodsDetailsInfo.getEnterprise();
			// 商家名称
			if (enterprise != null) {
				Log.i("trace", "1239");
				// layoutUser is made visible in both branches; only the shop name differs.
				layoutUser.setVisibility(View.VISIBLE);
				TextViewWriterUtil.writeValue(txtShopName, enterprise.getF_mi_name());
			} else {
				layoutUser.setVisibility(View.VISIBLE);
				// With no enterprise, a fixed label is shown in place of a shop name.
				TextViewWriterUtil.writeValue(txtShopName, "自营");
			}
		}
	}

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		Map<String, String> params = new HashMap<String, String>();

		// The logged-in user's pkid is the only parameter, so userInfo must be non-null here.
		params.put("loginGuid", userInfo.getPkid());
		HttpRequest.request(activity, Const.URL_GETDEFAULTRECEIPTADDRESS, params, new HttpRequest.RequestListener() {

			@Override
			public void onSuccess(String action, String obj) {
				closeBar();
				Log.i("trace", obj);
				showChildPage();
				Gson gson = new Gson();
				// The response is parsed before the validity check; the check below only decides
				// which address panel is shown and whether the text fields are filled.
				address = gson.fromJson(obj, AddressInfo.class);
				if (ValidatorUtil.isValidString(obj)) {
					rltAddress.setVisibility(View.VISIBLE);
					rltNoAddress.setVisibility(View.GONE);
					TextViewWriterUtil.writeValue(txtUserName, address.getF_mra_consignee());
					TextViewWriterUtil.writeValue(txtUserTel, address.getF_mra_phone());
					// Only the full-address field is shown here, while SetAddress also prepends
					// country, province, city and area.
					TextViewWriterUtil.writeValue(txtAddress, address.getF_mra_full_address());
				} else {
					rltAddress.setVisibility(View.GONE);
					rltNoAddress.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(String action, String obj) {
				showFailedPage();
			}

			@Override
			public void onError(String action, String obj) {
				showFailedPage();
			}

		});

	}

	/**
	 * 设置收货地址
	 */
	private void SetAddress() {
		// Redraws the address panel after a picker result; a null address switches to the
		// no-address panel.
		if (address != null) {
			rltAddress.setVisibility(View.VISIBLE);
			rltNoAddress.setVisibility(View.GONE);
			TextViewWriterUtil.writeValue(txtUserName, address.getF_mra_consignee());
			TextViewWriterUtil.writeValue(txtUserTel, address.getF_mra_phone());
			StringBuilder sbufomration = new StringBuilder();
			// Each part is appended only if valid and with no separator, e.g. province "A", city
			// "B", full address "C" gives "ABC".
			sbufomration.append((ValidatorUtil.isValidString(address.getF_mra_country())) ? address.getF_mra_country() : "");
			sbufomration.append((ValidatorUtil.isValidString(address.getF_mra_province())) ? address.getF_mra_province() : "");
			sbufomration.append((ValidatorUtil.isValidString(address.getF_mra_city())) ? address.getF_mra_city() : "");
			sbufomration.append((ValidatorUtil.isValidString(address.getF_mra_area())) ? address.getF_mra_area() : "");
			sbufomration.append((ValidatorUtil.isValidString(address.getF_mra_full_address())) ? address.getF_mra_full_address() : "");

			TextViewWriterUtil.writeValue(txtAddress, sbufomration.toString());
		} else {

			rltAddress.setVisibility(View.GONE);
			rltNoAddress.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 加数量
	 * 
	 * @param view
	 */
	@OnClick(R.id.btnAddNum)
	private void OnClickAddNum(View view) {
		// The quantity is read back from editNum's text, so that field holds the count;
		// non-numeric text makes parseInt throw.
		int num = Integer.parseInt(editNum.getText().toString());
		editNum.setText(String.valueOf(num + 1));
		// E.g. price 12.5 and a current count of 2 gives a new count of 3 and dTotal 37.5.
		dTotal = groupGoodsDetailsInfo.getF_bi_buy_price() * (num + 1);
		// With no purchase limit, only the total is updated.
		if (groupGoodsDetailsInfo.getF_bi_libimt_num() == null) {
			TextViewWriterUtil.writeValue(txtTotal, String.valueOf(dTotal));
		} else {
			// The limit is stored as a string; the count is raised first and the button disabled
			// once it reaches the limit, e.g. limit 3 going from 2 to 3 shows 3 and then disables
			// add.
			if ((num + 1) >= Integer.parseInt(groupGoodsDetailsInfo.getF_bi_libimt_num())) {
				btnAddNum.setEnabled(false);
				ToastUtil.show(activity, "已达到限购上限");
			}
			// Totals after a change are written as a bare number, while the initial total in
			// initView carries the 元 suffix.
			TextViewWriterUtil.writeValue(txtTotal, String.valueOf(dTotal));
		}
	}

	/**
	 * 减数量
	 * 
	 * @param view
	 */
	@OnClick(R.id.btnSubNum)
	private void onClickSubNum(View view) {

		int num = Integer.parseInt(editNum.getText().toString());
		// Any tap re-enables add, since the count either drops below the limit or stays at 1.
		btnAddNum.setEnabled(true);
		// The count never goes below 1; at 1 only the toast is shown.
		if (num > 1) {
			editNum.setText(String.valueOf(num - 1));
			dTotal = groupGoodsDetailsInfo.getF_bi_buy_price() * (num - 1);
			TextViewWriterUtil.writeValue(txtTotal, String.valueOf(dTotal));
		} else {
			ToastUtil.show(activity, "最少购买一件");
		}
	}

	/**
	 * 没有地址时在进入收货地址
	 * 
	 * @param view
	 */
	@OnClick(R.id.rltNoAddress)
	private void NoAddress(View view) {
		Bundle bundles = new Bundle();
		// Both address panels open the same picker with request code 6006, the code
		// onActivityResult matches.
		IntentUtil.toNewActivityForResult(activity, AddressSelectActivity.class, bundles, false, 6006);
	}

	/**
	 * 已有地址时进入收货地址
	 * 
	 * @param view
	 */
	@OnClick(R.id.rltAddress)
	private void Address(View view) {
		Bundle bundles = new Bundle();
		IntentUtil.toNewActivityForResult(activity, AddressSelectActivity.class, bundles, false, 6006);

	}

	/**
	 * 获取支付方式
	 * 
	 * @param view
	 */
	@OnClick(R.id.rltPayment)
	private void OnClickPayment(View view) {
		showBar();
		Map<String, String> params = new HashMap<String, String>();
		EnterpriseInfo enterprise = groupGoodsDetailsInfo.getEnterprise();
		// Parameters are sent only when the item has an enterprise; otherwise the request goes out
		// with an empty map.
		if (enterprise != null) {
			// The pkid is wrapped in single quotes, e.g. abc is sent as 'abc'.
			params.put("fk_member_information_id", "'" + enterprise.getPkid() + "'");
			params.put("f_order_type", "1");
		}

		HttpRequest.request(activity, Const.URL_PAYMENTMETHOD, params, new HttpRequest.RequestListener() {

			@Override
			public void onSuccess(String action, String obj) {
				closeBar();

				showChildPage();
				Gson gson = new Gson();
				Log.i("trace", obj);
				// Replaces the shared paymentlist, the list the item listeners below index into.
				paymentlist = gson.fromJson(obj, new TypeToken<List<PaymentMethodInfo>>() {
				}.getType());
				// A null or empty list closes the progress bar and shows no sheet.
				if (ValidatorUtil.isValidList(paymentlist)) {
					ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity);
					actionSheetDialog.builder();
					actionSheetDialog.setTitle("请选付款方式");
					actionSheetDialog.setCancelable(false);
					actionSheetDialog.setCanceledOnTouchOutside(false);
					for (PaymentMethodInfo paymentinfo : paymentlist) {
						actionSheetDialog.addSheetItem(paymentinfo.getF_constant_name(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// 列表项从1开始计数
								constant_code = paymentlist.get(which - 1).getF_constant_code();
								// 设置值
								TextViewWriterUtil.writeValue(txtPayment, paymentlist.get(which - 1).getF_constant_name());
							}
						});
					}

					actionSheetDialog.show();

				}

			}

			@Override
			public void onFailure(String action, String obj) {
				// On failure the bar is closed and the page is left as it was.
				closeBar();
			}

			@Override
			public void onError(String action, String obj) {
				closeBar();

			}

		});

	}

	/**
	 * 获取配送方式
	 * 
	 * @param view
	 */
	@OnClick(R.id.rltExpress)
	private void OnClickExpress(View view) {
		showBar();
		Map<String, String> params = new HashMap<String, String>();
		EnterpriseInfo enterprise = groupGoodsDetailsInfo.getEnterprise();
		if (enterprise != null) {
			params.put("fk_member_information_id", "'" + enterprise.getPkid() + "'");
			params.put("f_order_type", "1");
		}
		// Same flow as the payment lookup, but against the delivery-mode URL, filling
		// constants_code and txtExpress.
		HttpRequest.request(activity, Const.URL_DISTRIBUTIONMODE, params, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String action, String obj) {
				closeBar();
				showChildPage();
				Gson gson = new Gson();
				Log.i("trace", obj);
				paymentlist = gson.fromJson(obj, new TypeToken<List<PaymentMethodInfo>>() {
				}.getType());
				if (ValidatorUtil.isValidList(paymentlist)) {
					ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity);
					actionSheetDialog.builder();
					actionSheetDialog.setTitle("请选配送方式");
					actionSheetDialog.setCancelable(false);
					actionSheetDialog.setCanceledOnTouchOutside(false);
					for (PaymentMethodInfo paymentinfo : paymentlist) {
						actionSheetDialog.addSheetItem(paymentinfo.getF_constant_name(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Indexes the shared paymentlist, one-based as in the payment
								// sheet.
								constants_code = paymentlist.get(which - 1).getF_constant_code();
								TextViewWriterUtil.writeValue(txtExpress, paymentlist.get(which - 1).getF_constant_name());
							}
						});
					}

					actionSheetDialog.show();

				}
			}

			@Override
			public void onFailure(String action, String obj) {
				closeBar();

			}

			@Override
			public void onError(String action, String obj) {
				closeBar();
			}
		});
	}

	/**
	 * 提交订单
	 * 
	 * @param view
	 */
	@OnClick(R.id.btnSubmitOrder)
	private void BtnOnClickSubmitOrder(View view) {
		// Disabled at once to block repeat taps; each failed check below re-enables it before
		// returning.
		btnSubmitOrder.setEnabled(false);
		// The checks run address, then payment, then delivery, so only the first missing value is
		// reported.
		if (address == null) {
			btnSubmitOrder.setEnabled(true);
			ToastUtil.show(GroupNowActivity.this, getString(R.string.error_empty_address));
			return;
		}
		if (constant_code == null) {
			btnSubmitOrder.setEnabled(true);
			ToastUtil.show(GroupNowActivity.this, getString(R.string.error_empty_payment));
			return;
		}
		if (constants_code == null) {
			btnSubmitOrder.setEnabled(true);
			ToastUtil.show(GroupNowActivity.this, getString(R.string.error_empty_express));
			return;
		}
		// Any earlier dialog is closed first so only one progress dialog is open.
		if (bar != null) {
			bar.close();
		}
		bar = new AlertWidget(activity);
		bar.showBar();
		bar.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling the dialog aborts the stored submit request and makes the button
				// usable again.
				if (request != null) {
					request.cancel();
				}
				btnSubmitOrder.setEnabled(true);
			}
		});
		List<OrderPaymentMethodCommodityInfo> list = new ArrayList<OrderPaymentMethodCommodityInfo>();

		OrderPaymentMethodCommodityInfo payment = new OrderPaymentMethodCommodityInfo();
		EnterpriseInfo enterprise = groupGoodsDetailsInfo.getEnterprise();
		// 商品编码
		payment.setFk_commodity_info_order_id(groupGoodsDetailsInfo.getPkid());
		// 商家编码
		if (enterprise == null) {
			// Items without an enterprise are sent with the literal seller id "ziying".
			payment.setFk_member_information_id("ziying");
		} else {
			payment.setFk_member_information_id(enterprise.getPkid());
		}
		// 购买数量
		payment.setF_osc_count(Integer.parseInt(editNum.getText().toString()));
		// 用户留言
		payment.setF_client_message(editMessage.getText().toString());
		list.add(payment);

		OrderPaymentMethodInfo paymentmethod = new OrderPaymentMethodInfo();

		// 支付方式编码
		paymentmethod.setF_payment_method(constant_code);
		// 配送方式编码

		paymentmethod.setF_distribution_mode(constants_code);
		// 收货地点编码
		paymentmethod.setMember_receipt_address_id(address.getPkid());

		// 订单json
		String strorderjson = new Gson().toJson(paymentmethod);
		// 商品json
		String strcommdityjson = new Gson().toJson(list);

		Map<String, String> params = new HashMap<String, String>();
		params.put("loginGuid", userInfo.getPkid());
		params.put("orderJson", strorderjson);
		params.put("commdityJson", strcommdityjson);
		// Same order type value as in the payment and delivery lookups.
		params.put("f_order_type", "1");
		// Stored in request so the cancel listener above can abort it.
		request = HttpRequest.request(activity, Const.URL_SUBMITORDER, params, new HttpRequest.RequestListener() {

			@Override
			public void onSuccess(String action, String obj) {
				bar.close();
				Log.i("trace", obj);
				btnSubmitOrder.setEnabled(true);
				List<OrderBuyNowInfo> list = new Gson().fromJson(obj, new TypeToken<List<OrderBuyNowInfo>>() {
				}.getType());
				// constant_code is unboxed here; code 0 passes the returned order list to
				// PayOrderActivity, and any other code just shows a toast and closes the screen.
				if (constant_code == 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(OrderBuyNowInfo.class.getSimpleName(), (Serializable) list);
					IntentUtil.toNewActivity(activity, PayOrderActivity.class, bundle, false);
					finish();
				} else {
					ToastUtil.show(activity, "购买成功！");
					finish();
				}

			}

			@Override
			public void onFailure(String action, String obj) {
				bar.close();
				btnSubmitOrder.setEnabled(true);
			}

			@Override
			public void onError(String action, String obj) {
				bar.close();
				btnSubmitOrder.setEnabled(true);
			}

		});

	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// A cancelled result leaves the current address untouched. Any other code is read as a
		// selection, with the address taken from the returned intent.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 6006 is the code both address panels use; the returned address replaces the current
			// one and SetAddress redraws it, switching to the no-address panel if the extra is
			// missing.
			case 6006:
				address = (AddressInfo) data.getSerializableExtra(AddressInfo.class.getSimpleName());
				SetAddress();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
