/*
 * Presents four after-sales choices for one order item and sends the user to the matching
 * application screen. onCreate reads the item id, money, count, close flag and an Aftermarkets
 * object from the intent, then initView wires one click listener per row. Each listener re-checks
 * the login and passes the id on; the return-and-refund listener also passes money and the
 * Aftermarkets object. On every resume loadData fetches the item's after-sales record and finishes
 * this screen when that record reports type 1 with status 1.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.Aftermarkets;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 售后列表
 * 
 * @描述:　售后列表
 */
public class ApplicationAfterSalesActivity extends BaseActivity {
	@ViewInject(R.id.rltReturnRefund)
	private RelativeLayout rltReturnRefund;
	@ViewInject(R.id.rltRefund)
	private RelativeLayout rltRefund;
	@ViewInject(R.id.rltExchange)
	private RelativeLayout rltExchange;
	@ViewInject(R.id.rltRepair)
	private RelativeLayout rltRepair;

	private UserInfo userinfo;
	private String pkid;
	private String money;
	private int number;
	private int type=10;
	/**
	 * Starts as the object passed in the intent and is replaced by each loadData response, so the
	 * return-and-refund listener forwards whichever arrived last.
	 */
	private Aftermarkets aftermarkets;
	private Boolean up=false;
	private int close;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inherited field that the listeners and request callbacks below use as their context.
		activity=this;
		pkid = getIntent().getStringExtra("id");
		money=getIntent().getStringExtra("money");
		number=getIntent().getIntExtra("number", 0);
		close=getIntent().getIntExtra("close", 0);
		// The key is the simple class name, the same key the return-and-refund listener uses when
		// it forwards this object.
		aftermarkets=(Aftermarkets) getIntent().getSerializableExtra(Aftermarkets.class.getSimpleName());
		createChildView(R.layout.activity_aftersales);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so coming back from an application screen
		// refreshes the record and may close this screen.
		loadData();
	}
	/**
	 * 初始化数据
	 */
	private void initView() {
		userinfo=getUserInfo();
		setTitleTxt(R.string.after_sales);
		showChildPage();
		//退货退款
		rltReturnRefund.setOnClickListener(ReturnRefundListener);
		//退款
		rltRefund.setOnClickListener(RefundListener);
		//换货
		rltExchange.setOnClickListener(ExchangeListener);
		//维修
		rltRepair.setOnClickListener(RepairListener);
	}

	/**
	 * 退货退款
	 */
	View.OnClickListener ReturnRefundListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Login is read again at click time rather than trusting the value cached in initView,
			// since the user may have logged out meanwhile.
			userinfo=getUserInfo();
			if (userinfo==null) {
				Utils.IsNoLogin(activity);
				rltReturnRefund.setEnabled(true);
			}else {
				Bundle bundle=new Bundle();
				bundle.putString("id", pkid);
				bundle.putString("money", money);
				bundle.putSerializable(Aftermarkets.class.getSimpleName(), aftermarkets);
				IntentUtil.toNewActivity(activity, ApplicationReturnRefundActivity.class, bundle, false);
			}
		}
	};
	/**
	 * 退款
	 */
	View.OnClickListener RefundListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			userinfo=getUserInfo();
			if (userinfo==null) {
				Utils.IsNoLogin(activity);
				rltReturnRefund.setEnabled(true);
			}else {
				Bundle bundle=new Bundle();
				bundle.putString("id", pkid);
				IntentUtil.toNewActivity(activity, ReturnRefundActivity.class, bundle, false);
			}
		}
	};
	/**
	 * 换货
	 */
	View.OnClickListener ExchangeListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			userinfo=getUserInfo();
			if (userinfo==null) {
				Utils.IsNoLogin(activity);
				rltReturnRefund.setEnabled(true);
			}else {
				Bundle bundle=new Bundle();
				bundle.putString("id", pkid);
				IntentUtil.toNewActivity(activity, ApplicationExchangeActivity.class, bundle, false);
			}
		}
	};
	/**
	 * 维修
	 */
	View.OnClickListener RepairListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			userinfo=getUserInfo();
			if (userinfo==null) {
				Utils.IsNoLogin(activity);
				rltReturnRefund.setEnabled(true);
			}else {
				Bundle bundle=new Bundle();
				bundle.putString("id", pkid);
				IntentUtil.toNewActivity(activity, ApplicationRepairActivity.class, bundle, false);
			}
		}
	};
	@Override
	public void loadData() {
		// The bar is shown before the login check, so the no-login path below must close it again.
		showBar();
		userinfo=getUserInfo();
		if (userinfo==null) {
			closeBar();
			return;
		}
		setBarCancelListenrOnLoadData();
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginGuid", userinfo.getPkid());
		params.put("pkid", pkid);
		HttpRequest.request(activity, Const.URL_GETAFTERMARKET, params,
				new HttpRequest.RequestListener() {
					@Override
					public void onSuccess(String reCode, String result) {
						closeBar();
						Log.i("ding", "chenggong");
						Gson gson = new Gson();
						aftermarkets = gson.fromJson(result,
								Aftermarkets.class);
						
						Bundle bundle=new Bundle();
						
						// Only a record of type 1 whose aftermarket status is 1 finishes the
						// screen; for example type 1 with status 2, or a null aftermarket, leaves
						// the list open.
						int l= aftermarkets.getType();
						if(l==1){
							if(aftermarkets.getAftermarket()!=null){
								int i=aftermarkets.getAftermarket().getF_aftermarket_statue();
								switch (i) {
								case 1:
										activity.finish();
									break;
								default:
									break;
								}
							}
						}
					}
					@Override
					public void onError(String reCode, String message) {
						closeBar();
					}
					@Override
					public void onFailure(String reCode, String message) {
						closeBar();
					}
				});
	}
}
