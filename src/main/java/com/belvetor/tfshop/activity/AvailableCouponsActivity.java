/*
 * Shows the coupons a member can use on a set of goods and returns the one tapped to the caller.
 * The caller passes either a cart (id "1") or a single commodity's details (id "2"). loadData and
 * onLoadMore each turn that input into commodityJson, a JSON list of commodity ids, and
 * memberVouchersJson, a JSON list of coupons already chosen, then post both with the login and
 * member ids. loadData replaces the list from the first page and onLoadMore appends the page held
 * in currentPage. Each success moves currentPage forward until the server reports its last page.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.AvailableCouponsAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AvaliableCoupons;
import com.belvetor.tfshop.model.AvaliableCouponsInfo;
import com.belvetor.tfshop.model.CommodityDetailsInfo;
import com.belvetor.tfshop.model.CommodityElseIdInfo;
import com.belvetor.tfshop.model.CommodityIdInfo;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.CommodityInfoList;
import com.belvetor.tfshop.model.Results;
import com.belvetor.tfshop.model.ShoppingCartInfo;
import com.belvetor.tfshop.model.ShoppingCarts;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvailableCouponsActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener{
	private ShoppingCartInfo shoppingCartInfo;
	private String fk_member_information_id;
	/**
	 * "1" builds the request from the cart extras and "2" from the commodity details. Any other
	 * value, like a missing login, sends an empty commodity list and no memberVouchersJson.
	 */
	private String coid;
	private ShoppingCarts shoppingcarts;
	private CommodityDetailsInfo commodityDetailsInfo;
	private String fk_commodity_info_order_id;
	private AvailableCouponsAdapter adapter;
	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	List<AvaliableCouponsInfo> lists = new ArrayList<AvaliableCouponsInfo>();
	private Results results;
	private UserInfo userInfo;
	private View view;
	/**
	 * The next page for onLoadMore to ask for; after a first load that is not the last page it
	 * becomes 2.
	 */
	private Integer currentPage = 1;
	private double money;
	/**
	 * pos is set by the adapter's check callback; poss is the caller's "position" extra, sent back
	 * when a coupon is chosen.
	 */
	private int pos,poss ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.fragment_order_allorder);
		shoppingcarts = (ShoppingCarts) getIntent().getSerializableExtra(ShoppingCarts.class.getSimpleName());
		shoppingCartInfo = (ShoppingCartInfo) getIntent().getSerializableExtra(ShoppingCartInfo.class.getSimpleName());
		commodityDetailsInfo = (CommodityDetailsInfo) getIntent().getSerializableExtra(CommodityDetailsInfo.class.getSimpleName());
		fk_member_information_id = getIntent().getStringExtra("fk_member_information_id");
		results = (Results) getIntent().getSerializableExtra(Results.class.getSimpleName());
		coid = getIntent().getStringExtra("id");
		poss = getIntent().getIntExtra("position",0);
		initView();
	}
	
	private void initView(){
		setTitleTxt(R.string.available_coupons);
		activity = this;
		userInfo = getUserInfo();
		adapter = new AvailableCouponsAdapter(activity, lists);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
		loadData();
		// Stores the value and row of the coupon last checked in the adapter in money and pos.
		adapter.setOnGoodsCheckedListener(new AvailableCouponsAdapter.OnGoodsCheckedListener() {
			@Override
			public void OnGoodsCheckedListener(int position,double vouchers) {
				money = vouchers;
				pos = position;
			}
		});
	}
	
	/**
	 * Linked to row taps on the list view id through the xUtils annotation.
	 */
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AvaliableCouponsInfo couponslists = (AvaliableCouponsInfo) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		// Result code 1223 carries the coupon pkid, its voucher price as text under "value", and
		// the caller's position.
		bundle.putString("pkid", couponslists.getPkid());
		bundle.putString("value", String.valueOf(couponslists.getF_vouchers_price()));
		bundle.putInt("position", poss);
		Log.i("ding", poss + "asddcdxcvsdfer");
		IntentUtil.ActivitySetResult(activity, bundle, 1223);
	}
	

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		List<CommodityIdInfo> commodityidinfo = new ArrayList<CommodityIdInfo>();
		List<CommodityElseIdInfo> commodityElseIdInfos = new ArrayList<CommodityElseIdInfo>();
		Map<String, String> map = new HashMap<String, String>();
		
		// Without a logged-in user the commodity list stays empty and neither memberVouchersJson
		// nor loginGuid is added. The server then gets commodityJson "[]" and the member id only.
		if(userInfo != null){
			if(coid.equals("1")){
				commodityidinfo = new ArrayList<CommodityIdInfo>();
				// Each commodity in the given cart becomes one id entry, taken from its
				// fk_commodity_info_id.
				for(CommodityInfo commodityInfo : shoppingCartInfo.getCommoditylist()){
					CommodityIdInfo commodityIdInfos = new CommodityIdInfo();
					commodityIdInfos.setFk_commodity_info_order_id(commodityInfo.getFk_commodity_info_id());
					commodityidinfo.add(commodityIdInfos);
				}
				List<CommodityElseIdInfo> commodityElseIdInfoss = new ArrayList<CommodityElseIdInfo>();
				// Adds one entry for each cart in shoppingcarts whose couponId is set, tagged with
				// the member id. Carts without a coupon are skipped; if none has one, the list
				// becomes "[]".
				for(ShoppingCartInfo shopping : shoppingcarts.getList()){
					if(ValidatorUtil.isValidString(shopping.getCouponId())){
						CommodityElseIdInfo commodityElseIdInfoList = new CommodityElseIdInfo();
						commodityElseIdInfoList.setPkid(shopping.getCouponId());
						commodityElseIdInfoList.setFk_id(fk_member_information_id);
						commodityElseIdInfoss.add(commodityElseIdInfoList);
						adapter.notifyDataSetChanged();
					}	
				}
				String commdityelseid = new Gson().toJson(commodityElseIdInfoss);
				map.put("memberVouchersJson", commdityelseid);
				Log.i("ding", commdityelseid);
			}	else if(coid.equals("2")){
				commodityidinfo = new ArrayList<CommodityIdInfo>();
				for(CommodityInfoList commodityInfoList : commodityDetailsInfo.getCommodityinfolist()){
					CommodityIdInfo commodityInfos = new CommodityIdInfo();
					commodityInfos.setFk_commodity_info_order_id(commodityInfoList.getPkid());
					commodityidinfo.add(commodityInfos);
				}
				// Here at most one coupon can already be chosen; with none, memberVouchersJson is
				// sent as an empty string rather than "[]".
				if(ValidatorUtil.isValidString(commodityDetailsInfo.getCouponId())){
					List<CommodityElseIdInfo> commodityElseIdInfoss = new ArrayList<CommodityElseIdInfo>();
					CommodityElseIdInfo commodityElseIdInfoList = new CommodityElseIdInfo();
					commodityElseIdInfoList.setPkid(commodityDetailsInfo.getCouponId());
					commodityElseIdInfoList.setFk_id(fk_member_information_id);
					commodityElseIdInfoss.add(commodityElseIdInfoList);
					String commdityelseid = new Gson().toJson(commodityElseIdInfoss);
					map.put("memberVouchersJson", commdityelseid);
				}else{
					map.put("memberVouchersJson", "");
				}
			}
		}
		String commdityid = new Gson().toJson(commodityidinfo);
		map.put("commdityJson", commdityid);
		// loginGuid is the user's pkid.
		if(userInfo != null){
			map.put("loginGuid", userInfo.getPkid());
		}
		map.put("fk_member_information_id", fk_member_information_id);
		String test = Const.URL_GETMENBERVOUCHERSCANUSE;
		HttpRequest.request(activity, test, map, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String tips, String result) {
				// currentPage is reset here; onLoadMore asks for it and raises it.
				currentPage = 1;
				Log.i("ding", result);
				closeBar();
				showChildPage();
				listView.stopRefresh();
				Gson gson = new Gson();
				AvaliableCoupons couponss = gson.fromJson(result, AvaliableCoupons.class);
				// When the list fails isValidList, the empty page is shown and lists is left as it
				// was.
				if(!ValidatorUtil.isValidList(couponss.getList())){
					showEmptyPage();
				}else{
					// A refresh replaces all rows instead of appending to them.
					lists.clear();
					lists.addAll(couponss.getList());
					adapter.notifyDataSetChanged();
					// Example with 3 pages: the first load returns page 1, so currentPage goes
					// from 1 to 2 and load-more stays on. Load-more then asks for page 2 and
					// raises currentPage to 3. Page 3 equals the total, so load-more turns off and
					// currentPage stays at 3.
					if(couponss.getPageNumber() == couponss.getTotalPage()){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
						currentPage++;
					}
				}
			}
			@Override
			public void onFailure(String tips, String result) {
				showFailedPage();
				listView.stopRefresh();
			}
			@Override
			public void onError(String err, String errinfo) {
				showFailedPage();
				listView.stopRefresh();
			}
		});
	
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		setBarCancelListenrOnLoadData();
		List<CommodityIdInfo> commodityidinfo = new ArrayList<CommodityIdInfo>();
		List<CommodityElseIdInfo> commodityElseIdInfos = new ArrayList<CommodityElseIdInfo>();
		Map<String, String> map = new HashMap<String, String>();
		if(userInfo != null){
			if(coid.equals("1")){
				commodityidinfo = new ArrayList<CommodityIdInfo>();
				for(CommodityInfo commodityInfo : shoppingCartInfo.getCommoditylist()){
					CommodityIdInfo commodityIdInfos = new CommodityIdInfo();
					commodityIdInfos.setFk_commodity_info_order_id(commodityInfo.getFk_commodity_info_id());
					commodityidinfo.add(commodityIdInfos);
				}
				List<CommodityElseIdInfo> commodityElseIdInfoss = new ArrayList<CommodityElseIdInfo>();
				for(ShoppingCartInfo shopping : shoppingcarts.getList()){
					if(ValidatorUtil.isValidString(shopping.getCouponId())){
						CommodityElseIdInfo commodityElseIdInfoList = new CommodityElseIdInfo();
						commodityElseIdInfoList.setPkid(shopping.getCouponId());
						commodityElseIdInfoList.setFk_id(fk_member_information_id);
						commodityElseIdInfoss.add(commodityElseIdInfoList);
						adapter.notifyDataSetChanged();
					}	
				}
				String commdityelseid = new Gson().toJson(commodityElseIdInfoss);
				map.put("memberVouchersJson", commdityelseid);
				Log.i("ding", commdityelseid);
			}else if(coid.equals("2")){
				commodityidinfo = new ArrayList<CommodityIdInfo>();
				for(CommodityInfoList commodityInfoList : commodityDetailsInfo.getCommodityinfolist()){
					CommodityIdInfo commodityInfos = new CommodityIdInfo();
					commodityInfos.setFk_commodity_info_order_id(commodityInfoList.getPkid());
					commodityidinfo.add(commodityInfos);
				}
				if(ValidatorUtil.isValidString(commodityDetailsInfo.getCouponId())){
					List<CommodityElseIdInfo> commodityElseIdInfoss = new ArrayList<CommodityElseIdInfo>();
					CommodityElseIdInfo commodityElseIdInfoList = new CommodityElseIdInfo();
					commodityElseIdInfoList.setPkid(commodityDetailsInfo.getCouponId());
					commodityElseIdInfoList.setFk_id(fk_member_information_id);
					commodityElseIdInfoss.add(commodityElseIdInfoList);
					String commdityelseid = new Gson().toJson(commodityElseIdInfoss);
					map.put("memberVouchersJson", commdityelseid);
				}else{
					map.put("memberVouchersJson", "");
				}
			}
		}
		String commdityid = new Gson().toJson(commodityidinfo);
		map.put("commdityJson", commdityid);
		if(userInfo != null){
			map.put("loginGuid", userInfo.getPkid());
		}
		map.put("fk_member_information_id", fk_member_information_id);
		// The last successful load already raised currentPage, so this asks for the page after the
		// ones on screen.
		map.put("pageNumber", currentPage.toString());
		String test = Const.URL_GETMENBERVOUCHERSCANUSE;
		HttpRequest.request(activity, test, map, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String tips, String result) {
				Log.i("ding", result);
				closeBar();
				showChildPage();
				listView.stopLoadMore();
				Gson gson = new Gson();
				AvaliableCoupons couponss = gson.fromJson(result, AvaliableCoupons.class);
				if(!ValidatorUtil.isValidList(couponss.getList())){
					showEmptyPage();
				}else{
					// Appends the new page to the rows already loaded.
					lists.addAll(couponss.getList());
					adapter.notifyDataSetChanged();
					if(couponss.getPageNumber() == couponss.getTotalPage()){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
						currentPage++;
					}
				}
			}
			@Override
			public void onFailure(String tips, String result) {
				showFailedPage();
				// A failed page leaves currentPage unchanged, so the next load-more asks for the
				// same page again.
				listView.stopLoadMore();
			}
			@Override
			public void onError(String err, String errinfo) {
				showFailedPage();
				listView.stopLoadMore();
			}
		});
	}
		

}
