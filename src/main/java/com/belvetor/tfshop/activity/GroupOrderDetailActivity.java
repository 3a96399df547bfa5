/*
 * Loads and shows the details of one group order, and starts after-sales handling for it. onCreate
 * reads the order summary passed in the intent, then loadData posts the login id and order id and
 * fills the views from the parsed GroupOrderDetailsInfo. The refund button is shown only for order
 * status 5 or 6. Tapping it asks the server for an after-sales record for this order: one branch
 * opens a result page carrying the record's state and kind, and the other opens an application
 * page for a result. RefundOrder reads groupOrderDetailsInfo, so it depends on loadData having
 * succeeded first.
 */
package com.belvetor.tfshop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.Aftermarkets;
import com.belvetor.tfshop.model.BuyInformationListInfo;
import com.belvetor.tfshop.model.GroupOrderDetailsInfo;
import com.belvetor.tfshop.model.GroupOrderInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//订单详情
public class GroupOrderDetailActivity extends BaseActivity {

	@ViewInject(R.id.txtState)// 订单状态
	private TextView txtState;
	@ViewInject(R.id.txtOrderNumber)// 订单号
	private TextView txtOrderNumber;
	@ViewInject(R.id.txtShopName)// 店铺名称
	private TextView txtShopName;
	@ViewInject(R.id.imgCommodityLogo)// 商品图片
	private ImageView imgCommodityLogo;
	@ViewInject(R.id.txtName)// 商品名称
	private TextView txtName;
	@ViewInject(R.id.txtSpecifications)// 商品规格
	private TextView txtSpecifications;
	@ViewInject(R.id.txtPrice)// 商品价格
	private TextView txtPrice;
	@ViewInject(R.id.txtNum)// 数量
	private TextView txtNum;
	@ViewInject(R.id.txtUnit)// 单位
	private TextView txtUnit;
	@ViewInject(R.id.txtFreight)// 运费
	private TextView txtFreight;
	@ViewInject(R.id.txtPayment)// 实付款金额
	private TextView txtPayment;
	@ViewInject(R.id.txtCreateTime)// 下单时间
	private TextView txtCreateTime;
	@ViewInject(R.id.txtDeliveryTime)// 发货时间
	private TextView txtDeliveryTime;
	@ViewInject(R.id.txtTransactionTime)// 交易关闭时间
	private TextView txtTransactionTime;
	@ViewInject(R.id.txtCompleteTime)// 完成时间
	private TextView txtCompleteTime;
	@ViewInject(R.id.btnRefund)// 退款/退货
	private TextView btnRefund;
	@ViewInject(R.id.btnCancel)// 取消订单
	private Button btnCancel;
	@ViewInject(R.id.btnReceipt)// 确认收货
	private Button btnReceipt;
	@ViewInject(R.id.txtPaymentTime)
	private TextView txtPaymentTime;
	@ViewInject(R.id.lltCreateTime)
	private LinearLayout lltCreateTime;
	@ViewInject(R.id.lltPaymentTime)
	private LinearLayout lltPaymentTime;
	@ViewInject(R.id.lltDeliveryTime)
	private LinearLayout lltDeliveryTime;
	@ViewInject(R.id.lltTransactionTime)
	private LinearLayout lltTransactionTime;
	@ViewInject(R.id.lltCompleteTime)
	private LinearLayout lltCompleteTime;
	@ViewInject(R.id.txtUserName)
	private TextView txtUserName;
	@ViewInject(R.id.txtUserTel)
	private TextView txtUserTel;
	@ViewInject(R.id.txtAddress)
	private TextView txtAddress;
	@ViewInject(R.id.imgBackPosition)
	private ImageView imgBackPosition;
	@ViewInject(R.id.rltPosition)
	private RelativeLayout rltPosition;
	@ViewInject(R.id.txtPosition)
	private TextView txtPosition;
	@ViewInject(R.id.txtPositionTime)
	private TextView txtPositionTime;
	@ViewInject(R.id.txtTitlePosition)
	private TextView txtTitlePosition;

	/**
	 * Order summary from the intent; supplies the status that decides refund visibility, the pkid
	 * sent by loadData, and the order code used for the logistics page.
	 */
	private GroupOrderInfo groupOrderInfo;
	/**
	 * Set only by a successful loadData; RefundOrder reads its pkid and amount.
	 */
	private GroupOrderDetailsInfo groupOrderDetailsInfo;
	private BitmapLoaderUtil bitmapLoaderUtil;
	private double ordermoney;
	private UserInfo userInfo;
	private List<GroupOrderInfo> list;
	private Aftermarkets aftermarkets;
	private Request request;
	private AlertWidget bar;
	/**
	 * State code sent to the result page. It starts at 10 and keeps its last value whenever the
	 * record is missing or its state is outside 1 to 6, including across repeated taps.
	 */
	private int type=10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is keyed by the class's simple name, so the caller must store it under the
		// same key.
		groupOrderInfo = (GroupOrderInfo) this.getIntent()
				.getSerializableExtra(GroupOrderInfo.class.getSimpleName());
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		createChildView(R.layout.activity_groupdetails);
		initView();
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		activity = this;
		userInfo = getUserInfo();
		setTitleTxt(R.string.title_order_detailes);
		showChildPage();
		// 判断按钮状态
		if (groupOrderInfo.getF_order_statue() == 5
				|| groupOrderInfo.getF_order_statue() == 6) {
			btnRefund.setVisibility(View.VISIBLE);
		}

		if (groupOrderInfo != null) {
			loadData();
		}
	}

	// 加载订单详情
	@Override
	public void loadData() {

		// 显示等待框
		showBar();
		// 按下btnCancel取消访问
		setBarCancelListenrOnLoadData();

		// The server identifies the user by loginGuid and the order by pkid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginGuid", userInfo.getPkid());
		map.put("pkid", groupOrderInfo.getPkid());
		Log.i("ding", groupOrderInfo.getPkid());
		HttpRequest.request(activity, Const.URL_ORDERBUYINFORMATIONDETAIL, map,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String msg, String data) {
						closeBar();
						showChildPage();
						Log.i("ding", data);
						Gson gson = new Gson();
						groupOrderDetailsInfo = gson.fromJson(data,
								GroupOrderDetailsInfo.class);
						// Gson returns null for an empty body, which shows the empty page instead
						// of filling the views.
						if (groupOrderDetailsInfo == null) {
							showEmptyPage();
						} else {
							TextViewWriterUtil.writeValue(txtOrderNumber,
									groupOrderDetailsInfo.getF_order_code());
							TextViewWriterUtil.writeValue(txtState, Utils
									.getState(groupOrderDetailsInfo
											.getF_order_statue()));
							TextViewWriterUtil.writeValue(txtUserName,
									groupOrderDetailsInfo.getF_consignee());
							TextViewWriterUtil.writeValue(txtUserTel,
									groupOrderDetailsInfo.getF_phone());
							TextViewWriterUtil.writeValue(txtAddress,
									groupOrderDetailsInfo.getF_address());
							TextViewWriterUtil.writeValue(txtPositionTime,
									groupOrderDetailsInfo
											.getF_lo_create_time());
							TextViewWriterUtil.writeValue(txtPosition,
									groupOrderDetailsInfo.getF_lo_current_location());
							// 设置布局
							int width = DensityUtil.getWidth(activity)
									- DensityUtil.dip2px(activity, 30);
							RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
									width / 2 / 2, width / 2 / 2);
							imgCommodityLogo.setLayoutParams(mLayoutParams);

							// Every pass writes the same single set of views, so with several
							// items the last item's image, name, price and count are what remain
							// on screen.
							for (int i = 0; i < groupOrderDetailsInfo
									.getBuyinformationlist().size(); i++) {
								TextViewWriterUtil.writeValue(txtShopName,
										groupOrderDetailsInfo.getF_mi_name());
								// A blank shop name is replaced by the self-operated label.
								if (txtShopName.getText().equals("")) {
									TextViewWriterUtil.writeValue(txtShopName, "自营");
								}
								// The upload base URL is prefixed only to a valid image path;
								// otherwise an empty string goes to the loader.
								bitmapLoaderUtil
										.display(imgCommodityLogo,
												ValidatorUtil
														.isValidString(groupOrderDetailsInfo
																.getBuyinformationlist()
																.get(i)
																.getF_cp_address()) ? Const.URL_UPLOAD
														+ groupOrderDetailsInfo
																.getBuyinformationlist()
																.get(i)
																.getF_cp_address()
														: "");
								TextViewWriterUtil
										.writeValue(
												txtName,
												groupOrderDetailsInfo
														.getBuyinformationlist()
														.get(i).getF_bi_name());
								// Unit price is the item's total divided by its count; for
								// example, a total of 100 for 4 units shows 25.
								TextViewWriterUtil
										.writeValue(
												txtPrice,
												"￥"
														+ groupOrderDetailsInfo
																.getBuyinformationlist()
																.get(i)
																.getF_osc_total()
														/ groupOrderDetailsInfo
																.getBuyinformationlist()
																.get(i)
																.getF_osc_count());
								TextViewWriterUtil
										.writeValue(
												txtNum,
												"x"
														+ groupOrderDetailsInfo
																.getBuyinformationlist()
																.get(i)
																.getF_osc_count());
							}
							// 判断物流信息
							if (ValidatorUtil.isValidString(
									groupOrderDetailsInfo
											.getF_lo_current_location())) {
								rltPosition.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Bundle b = new Bundle();
										b.putString("pkid",
												groupOrderInfo.getF_order_code());
										IntentUtil.toNewActivity(activity,
												LogisticsDetailesActivity.class,
												b, false);
									}
								});
							} else {
								TextViewWriterUtil.writeValue(txtTitlePosition,"暂时还没有物流信息");
							}
							TextViewWriterUtil.writeValue(txtFreight, "￥"
									+ groupOrderDetailsInfo
											.getF_amount_freight());
							TextViewWriterUtil.writeValue(txtPayment, "￥"
									+ groupOrderDetailsInfo.getF_order_amount());
							TextViewWriterUtil.writeValue(txtCreateTime,
									groupOrderDetailsInfo.getF_create_time());
							TextViewWriterUtil.writeValue(txtPaymentTime,
									groupOrderDetailsInfo.getF_payment_time());
							// 判断下单时间、支付时间
							if (ValidatorUtil.isValidString(groupOrderDetailsInfo
									.getF_create_time())) {
								lltCreateTime.setVisibility(View.VISIBLE);
							} else {
								lltCreateTime.setVisibility(View.GONE);
							}
							if (ValidatorUtil.isValidString(groupOrderDetailsInfo
									.getF_payment_time())) {
								lltPaymentTime.setVisibility(View.VISIBLE);
							} else {
								lltPaymentTime.setVisibility(View.GONE);
							}

						}
					}

					// Failure and error both replace the content with the failed page.
					@Override
					public void onFailure(String msg, String data) {
						// 显示页面为错误文本信息
						showFailedPage();
					}

					@Override
					public void onError(String msg, String data) {
						showFailedPage();
					}

				});
	}

	// 退款/退货
	@OnClick({ R.id.btnRefund })
	private void RefundOrder(View v) {
		Bundle bb = new Bundle();
		// 显示等待框
		showBar();
		userInfo = getUserInfo();
		setBarCancelListenrOnLoadData();

		Map<String, String> map = new HashMap<String, String>();
		map.put("loginGuid", userInfo.getPkid());
		map.put("pkid", groupOrderDetailsInfo.getPkid());
		HttpRequest.request(activity, Const.URL_GETAFTERMARKET, map,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String msg, String data) {
						closeBar();
						Log.i("ding", data);
						Gson gson = new Gson();
						aftermarkets = gson.fromJson(data, Aftermarkets.class);
						Bundle b = new Bundle();
						// A response type of 1 leads to the result page; any other type leads to
						// the application page.
						if (aftermarkets.getType() == 1) {
							// 判断售后订单状态
							if (aftermarkets.getAftermarket() != null) {
								// Copies record states 1 to 6 into type unchanged; other states
								// leave type as it was.
								if (aftermarkets.getAftermarket()
										.getF_aftermarket_statue() == 1) {
									type = 1;
								} else if (aftermarkets.getAftermarket()
										.getF_aftermarket_statue() == 2) {
									type = 2;
								} else if (aftermarkets.getAftermarket()
										.getF_aftermarket_statue() == 3) {
									type = 3;
								} else if (aftermarkets.getAftermarket()
										.getF_aftermarket_statue() == 4) {
									type = 4;
								} else if (aftermarkets.getAftermarket()
										.getF_aftermarket_statue() == 5) {
									type = 5;
								} else if (aftermarkets.getAftermarket()
										.getF_aftermarket_statue() == 6) {
									type = 6;
								}
							}
							// Sets result code 1223 with this bundle, before the type, title and
							// money keys are added to it.
							IntentUtil.ActivitySetResult(activity, b, 1223);
							b.putInt("type", type);
							if (aftermarkets.getAftermarket() != null) {
							// 判断传过去的标题
							if (aftermarkets.getAftermarket()
									.getF_aftermarket_type() == 0) {
								b.putInt("title", 1);

							} else if (aftermarkets.getAftermarket()
									.getF_aftermarket_type() == 4) {
								b.putInt("title", 2);

							} else if (aftermarkets.getAftermarket()
									.getF_aftermarket_type() == 1) {
								b.putInt("title", 3);
							} else if (aftermarkets.getAftermarket()
									.getF_aftermarket_type() == 3) {
								b.putInt("title", 4);
							}
							b.putSerializable(Aftermarkets.class
									.getSimpleName(), aftermarkets);
							// 申请的金额
							b.putString("money", aftermarkets.getAftermarket()
									.getFk_refund_amount()
									+ "");
							}
							// The response object goes in even when it holds no record.
							b.putSerializable(Aftermarkets.class
									.getSimpleName(), aftermarkets);
							IntentUtil
									.toNewActivity(activity,
											ApplicationAfterResultActivity.class,
											b, false);
						} else {
							// The application page gets the order id, the full order amount,
							// number 2 and request code 0; the result comes back through the
							// host's onActivityResult.
							b.putString("id", groupOrderDetailsInfo.getPkid());
							b.putString("money",
									groupOrderDetailsInfo.getF_order_amount());
							b.putInt("number", 2);
							b.putSerializable(Aftermarkets.class
									.getSimpleName(), aftermarkets);
							IntentUtil
									.toNewActivityForResult(
											activity,
											ApplicationAfterSalesActivity.class,
											b, false, 0);
						}
					}

					// The server's data text is shown as the message, and the wait box is closed
					// in both failure paths.
					@Override
					public void onFailure(String msg, String data) {
						closeBar();
						Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(String msg, String data) {
						closeBar();
						Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
					}

				});

	}

}
