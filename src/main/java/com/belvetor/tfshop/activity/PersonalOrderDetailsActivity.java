/*
 * Shows the details of one customization order. The order passed in the intent provides only its
 * pkid. loadData posts that pkid together with the logged-in user's pkid to the order-detail URL,
 * replaces personalOrderInfo with the parsed reply and fills the text views, the product image and
 * the time rows. A reply that parses to null shows the empty page, and a failure or error shows
 * the failed page. Missing values fall back to defaults such as a zero price, a count of one or a
 * hidden row.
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

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.GroupOrderInfo;
import com.belvetor.tfshop.model.PersonalOrderInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制订单详情界面
 */
public class PersonalOrderDetailsActivity extends BaseActivity {
	private Request request;
	private double orderDetailsMoney;
	private List<GroupOrderInfo> list;
	private BitmapLoaderUtil bitmapLoaderUtil;
	/**
	 * This first holds the intent extra, which is used only for its pkid, and is then replaced by
	 * the full order parsed from the reply.
	 */
	private PersonalOrderInfo personalOrderInfo;
	@ViewInject(R.id.txtState)
	private TextView txtState;

	@ViewInject(R.id.rltPosition)
	private RelativeLayout rltPosition;

	@ViewInject(R.id.txtPositionTime)
	private TextView txtPositionTime;

	@ViewInject(R.id.txtUserName)
	private TextView txtUserName;

	@ViewInject(R.id.txtUserTel)
	private TextView txtUserTel;

	@ViewInject(R.id.rltAddress)
	private RelativeLayout rltAddress;

	@ViewInject(R.id.txtAddress)
	private TextView txtAddress;

	@ViewInject(R.id.txtPosition)
	private TextView txtPosition;

	@ViewInject(R.id.txtShopName)
	private TextView txtShopName;

	@ViewInject(R.id.imgCommodityLogo)
	private ImageView imgCommodityLogo;

	@ViewInject(R.id.txtName)
	private TextView txtName;

	@ViewInject(R.id.txtPrice)
	private TextView txtPrice;

	@ViewInject(R.id.txtSpecifications)
	private TextView txtSpecifications;

	@ViewInject(R.id.txtUnit)
	private TextView txtUnit;

	@ViewInject(R.id.txtNum)
	private TextView txtNum;

	@ViewInject(R.id.txtFreight)
	private TextView txtFreight;

	@ViewInject(R.id.txtPayment)
	private TextView txtPayment;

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

	@ViewInject(R.id.txtOrderNumber)
	private TextView txtOrderNumber;

	@ViewInject(R.id.txtCreateTime)
	private TextView txtCreateTime;

	@ViewInject(R.id.txtPaymentTime)
	private TextView txtPaymentTime;

	@ViewInject(R.id.txtDeliveryTime)
	private TextView txtDeliveryTime;

	@ViewInject(R.id.txtTransactionTime)
	private TextView txtTransactionTime;

	@ViewInject(R.id.txtCompleteTime)
	private TextView txtCompleteTime;

	@ViewInject(R.id.txtTitlePosition)
	private TextView txtTitlePosition;

	@ViewInject(R.id.btnCancel)
	private Button btnCancel;

	@ViewInject(R.id.btnReceipt)
	private Button btnReceipt;

	
	

	private AlertWidget bar;
	
	/**
	 * This is read in initView before loadData runs, because the request uses its pkid as
	 * loginGuid.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra key is the class's simple name, so the sender must use the same key. If the
		// extra is absent this is null and no request is made.
		personalOrderInfo = (PersonalOrderInfo) getIntent().getSerializableExtra(PersonalOrderInfo.class.getSimpleName());
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		createChildView(R.layout.activity_personalorderdetails);
		initView();

	}

	/**
	 * 初始化view
	 */
	@SuppressLint("JavascriptInterface")
	private void initView() {
		activity = this;
		userInfo = super.getUserInfo();
		setTitleTxt(R.string.title_order_detailes);
		showChildPage();
		// Without an order in the intent, the page is shown as laid out and nothing is fetched.
		if (personalOrderInfo != null) {
			loadData();
		}
	}

	@Override
	public void loadData() {
		showBar();
		// The loading bar is shown with the cancel behaviour set for loads, and the success
		// handler closes it.
		setBarCancelListenrOnLoadData();
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginGuid", userInfo.getPkid());
		params.put("pkid", personalOrderInfo.getPkid());
		HttpRequest.request(activity, Const.URL_GETCUSTOMIZATIONCAPABILITIESORDERDETAIL, params,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String code, String data) {
						closeBar();
						showChildPage();
						Log.i("ding", data);
						Gson gson = new Gson();
						// Gson returns null for a null or empty body, which leads to the empty
						// page below. Fields missing from the JSON are left null on the new
						// object.
						personalOrderInfo = gson.fromJson(data, PersonalOrderInfo.class);
						
						if (personalOrderInfo == null) {
							showEmptyPage();
						}else{
							TextViewWriterUtil.writeValue(txtOrderNumber, personalOrderInfo.getF_order_code());
							TextViewWriterUtil.writeValue(txtSpecifications, personalOrderInfo.getF_order_code());
							TextViewWriterUtil.writeValue(txtUnit, personalOrderInfo.getF_create_time());
							TextViewWriterUtil.writeValue(txtState, Utils.getState(personalOrderInfo.getF_order_statue()));
							TextViewWriterUtil.writeValue(txtUserName, personalOrderInfo.getF_consignee());
							TextViewWriterUtil.writeValue(txtUserTel, personalOrderInfo.getF_phone());
							//如果地址为空则隐藏地址布局
							if(personalOrderInfo.getF_address() == null){
								rltAddress.setVisibility(View.GONE);
							}else{
								TextViewWriterUtil.writeValue(txtAddress, personalOrderInfo.getF_address());
							}
							
							TextViewWriterUtil.writeValue(txtPositionTime, personalOrderInfo.getF_lo_create_time());
							TextViewWriterUtil.writeValue(txtPosition, personalOrderInfo.getF_lo_current_location());
							// When no merchant name is given, the shop is shown as self-operated
							// ("自营").
							if (ValidatorUtil.isValidString(personalOrderInfo.getF_mi_name())) {
								TextViewWriterUtil.writeValue(txtShopName, personalOrderInfo.getF_mi_name());
							} else {
								TextViewWriterUtil.writeValue(txtShopName, "自营");
							}
							
							//如果没有物流信息则显示为暂时还没有物流信息
							if(!ValidatorUtil.isValidString(personalOrderInfo.getF_lo_current_location())){
								TextViewWriterUtil.writeValue(txtTitlePosition,"暂时还没有物流信息");
							}
							// The image size is a quarter of the screen width less 30dp, for both
							// width and height. For example, a 1080px screen at density 3 gives
							// 1080-90=990, then 990/4=247 and 990/2/2=247, so the image is a
							// 247x247 square.
							int width = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30.0F);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 4, width / 2 / 2);
							imgCommodityLogo.setLayoutParams(params);
							// When there is no image path, an empty URL is passed to the loader in
							// place of the upload prefix plus path.
							bitmapLoaderUtil.display(imgCommodityLogo,
									ValidatorUtil.isValidString(personalOrderInfo.getF_ccs_url())
											? Const.URL_UPLOAD + personalOrderInfo.getF_ccs_url() : "");

							// When the amount is missing, the price is shown as ￥0. When the count
							// is missing, the quantity is shown as x1.
							if (ValidatorUtil.isValidString(personalOrderInfo.getF_amount_of_goods())) {
								TextViewWriterUtil.writeValue(txtPrice, "￥" + personalOrderInfo.getF_amount_of_goods());
							} else {
								TextViewWriterUtil.writeValue(txtPrice, "￥" + 0);
							}

							if (ValidatorUtil.isValidString(personalOrderInfo.getF_commdity_count())) {
								TextViewWriterUtil.writeValue(txtNum, "x" + personalOrderInfo.getF_commdity_count());
							} else {
								TextViewWriterUtil.writeValue(txtNum, "x" + 1);
							}

							TextViewWriterUtil.writeValue(txtFreight, "￥" + personalOrderInfo.getF_amount_freight());
							TextViewWriterUtil.writeValue(txtPayment, "￥" + personalOrderInfo.getF_order_amount());
							TextViewWriterUtil.writeValue(txtCreateTime, personalOrderInfo.getF_create_time());
							TextViewWriterUtil.writeValue(txtPaymentTime, personalOrderInfo.getF_payment_time());

							// Only the create-time and payment-time rows are toggled here. The
							// delivery, transaction and completion rows are never changed in this
							// class.
							if (ValidatorUtil.isValidString(personalOrderInfo.getF_create_time())) {
								lltCreateTime.setVisibility(View.VISIBLE);
							} else {
								lltCreateTime.setVisibility(View.GONE);
							}

							if (ValidatorUtil.isValidString(personalOrderInfo.getF_payment_time())) {
								lltPaymentTime.setVisibility(View.VISIBLE);
							} else {
								lltPaymentTime.setVisibility(View.GONE);
							}
			
						}
						
					}


					@Override
					public void onFailure(String code, String message) {
						// Both failure and error end on the same failed page.
						showFailedPage();
					}

					@Override
					public void onError(String code, String message) {
						showFailedPage();
					}
				});
	}
}
