/*
 * Lists commodities for a shop or member id, optionally narrowed by a search name, in a
 * pull-to-refresh list with paging and three sort buttons. initView builds the shared params map
 * from the intent extras and calls loadData, which always fetches page 1 and replaces the list;
 * onLoadMore appends the page held in currentPage. Each sort button rebuilds params with an order
 * item and a direction before reloading. Tapping an item opens the detail screen and waits for its
 * result.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.CommodityAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.Commoditys;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProprietaryProductsActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener{
	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	private CommodityAdp adapter;
	private UserInfo userinfo;
	/**
	 * Backing list shared with CommodityAdp; each load either clears it or appends to it, then
	 * notifies the adapter.
	 */
	private List<CommodityInfo> lists=new ArrayList<CommodityInfo>();
	/**
	 * Next page for onLoadMore to fetch; loadData resets it to 1 and moves it to 2 when more pages
	 * exist.
	 */
	private Integer currentPage = 1;
	
	@ViewInject(R.id.btnTT)
	private RadioButton btnTT;
	@ViewInject(R.id.btnJG)
	private RadioButton btnJG;
	@ViewInject(R.id.btnSL)
	private RadioButton btnSL;
	
	private Map<String, String> params;
	private String content;

	/**
	 * Direction to send on the next click of each sort button, 0 or 1; each click sends the
	 * current value and then flips it.
	 */
	private int SORTT=0;//排序方向
	private int SORTJ=0;
	private int SORTS=0;
	private String pkid;
	private String fk_member_information_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pkid = getIntent().getStringExtra("pkid");
		fk_member_information_id = getIntent().getStringExtra("fk_member_information_id");
		content = getIntent().getStringExtra("f_co_name");
		initView();
	}
	
	private void initView(){
		userinfo=getUserInfo();
		activity = this;
		createChildView(R.layout.activity_commodity);
		showChildPage();
		showSearch();
		/** 搜索内容 */
		if(ValidatorUtil.isValidString(content)){
			editSearch.setText(content);
		}
		// With TYPE_NULL no keyboard opens, so a tap on the field only leads to GoToSearch.
		editSearch.setInputType(InputType.TYPE_NULL);
		editSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GoToSearch();
			}
		});
		showSearchBtn();
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToSearch();
			}
		});
		
		adapter=new CommodityAdp(activity,lists);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
		
		// Base filters: only extras that pass isValidString are sent, and each sort method
		// rebuilds this same set before adding its order keys.
		params = new HashMap<String, String>();
		if(ValidatorUtil.isValidString(pkid)){
			params.put("pkid", pkid);
		}
		if(ValidatorUtil.isValidString(fk_member_information_id)){
			params.put("fk_member_information_id", fk_member_information_id);
		}
		if(ValidatorUtil.isValidString(content)){
			params.put(Const.PARAM_F_CO_NAME, content);
		}
		loadData();
	}
	/** 跳转到搜索界面 */
	public void GoToSearch(){
		// With no search text, this opens SearchActivity carrying the two ids; with search text,
		// this screen simply finishes.
		if(!ValidatorUtil.isValidString(content)){
		Bundle bundle = new Bundle();
		bundle.putString("fk_member_information_id",fk_member_information_id);
		bundle.putString("pkid", pkid);
		IntentUtil.toNewActivity(activity, SearchActivity.class, bundle, true);
		}else{
			finish();
		}
	}
	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		// The page number is forced to 1 on every call, so a refresh or re-sort always restarts
		// from the first page and keeps any order keys already in params.
		params.put("f_co_type", "0");
		params.put("pageNumber", "1");
		HttpRequest.request(activity, Const.URL_COMMODITY, params, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String code, String jsons) {
				Log.d("dingwj",jsons);
				currentPage = 1;
				closeBar();
				showChildPage();
				listView.stopRefresh();
				Commoditys data = new Gson().fromJson(jsons, Commoditys.class);
				// An empty result shows the empty page and returns before the list, the adapter or
				// the load-more state are touched.
				if(!ValidatorUtil.isValidList(data.getList())){
					showEmptyPage();
					return;
				}
				lists.clear();
				lists.addAll(data.getList());
				adapter.notifyDataSetChanged();
				// Example with totalPage 3: page 1 arrives, load-more is enabled and currentPage
				// becomes 2. When pageNumber equals totalPage, load-more is switched off instead.
				if(data.getPageNumber() == data.getTotalPage()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
					currentPage++;
				}
			}
			@Override
			public void onFailure(String code, String jsons) {
				showFailedPage();
				listView.stopRefresh();
			}

			@Override
			public void onError(String code, String jsons) {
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
		
		params.put("f_co_type", "0");
		// Sends the page recorded by the last successful load, then advances it only if the server
		// reports more pages. For example, fetching page 2 of 3 leaves currentPage at 3, and
		// fetching page 3 disables load-more with a toast.
		params.put("pageNumber", currentPage.toString());
		HttpRequest.request(activity, Const.URL_COMMODITY, params, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String code, String jsons) {
				
				listView.stopLoadMore();
				Log.i("ding", jsons);
				Commoditys data =  new Gson().fromJson(jsons, Commoditys.class);
				// An empty page appends nothing, but the adapter is still notified and the
				// end-of-list check still runs.
				if (ValidatorUtil.isValidList(data.getList())) {
					lists.addAll(data.getList());
				}
				adapter.notifyDataSetChanged();
				if (data.getPageNumber() == data.getTotalPage()) {
					ToastUtil.show(activity, getString(R.string.hint_load_done));
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
					currentPage++;
				}
			}

			@Override
			public void onFailure(String code, String jsons) {
				listView.stopLoadMore();
			}

			@Override
			public void onError(String code, String jsons) {
				listView.stopLoadMore();
			}
		});
	}
	@OnCompoundButtonCheckedChange({R.id.btnTT,R.id.btnSL,R.id.btnJG})
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a new button resets all three icons to the unsorted one and sets that button's
		// direction to 0. On a CompoundButton the check change fires before the click handler, so
		// the first click on a newly checked button sends 0.
		if(isChecked){
			Drawable drawable = getResources().getDrawable(R.drawable.ic_no_sort);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btnTT.setCompoundDrawables(null, null, drawable, null);
			btnJG.setCompoundDrawables(null, null, drawable, null);
			btnSL.setCompoundDrawables(null, null, drawable, null);
			switch (buttonView.getId()) {
			case R.id.btnTT:
				SORTT=0;
				break;
			case R.id.btnJG:
				SORTJ=0;
				break;
			case R.id.btnSL:
				SORTS=0;
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Sorts by the TD order item: rebuilds params and requests with the current SORTT. If it sent
	 * 0, it shows the ascending icon and flips SORTT to 1; if it sent 1, it shows the descending
	 * icon and flips SORTT back to 0.
	 */
	private void showTT(){
		params = new HashMap<String, String>();
		if(ValidatorUtil.isValidString(pkid)){
			params.put("pkid", pkid);
		}
		if(ValidatorUtil.isValidString(fk_member_information_id)){
			params.put("fk_member_information_id", fk_member_information_id);
		}
		if(ValidatorUtil.isValidString(content)){
			params.put(Const.PARAM_F_CO_NAME, content);
		}
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_TD);
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTT));
		loadData();
		Drawable drawable;
		if(SORTT==0){
			drawable= getResources().getDrawable(R.drawable.ic_asc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btnTT.setCompoundDrawables(null, null, drawable, null);
			SORTT=1;
		}else {
			drawable= getResources().getDrawable(R.drawable.ic_desc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btnTT.setCompoundDrawables(null, null, drawable, null);
			SORTT=0;
		}
	}
	/**销量*/
	private void showSL(){
		params = new HashMap<String, String>();
		if(ValidatorUtil.isValidString(pkid)){
			params.put("pkid", pkid);
		}
		if(ValidatorUtil.isValidString(fk_member_information_id)){
			params.put("fk_member_information_id", fk_member_information_id);
		}
		if(ValidatorUtil.isValidString(content)){
			params.put(Const.PARAM_F_CO_NAME, content);
		}
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_XL);
		// Same toggle as showTT, using SORTS; for example, two clicks in a row send 0 then 1 and
		// leave SORTS at 0.
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTS));
		loadData();
		Drawable drawable;
		if(SORTS==0){
			drawable= getResources().getDrawable(R.drawable.ic_asc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btnSL.setCompoundDrawables(null, null, drawable, null);
			SORTS=1;
		}else {
			drawable= getResources().getDrawable(R.drawable.ic_desc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btnSL.setCompoundDrawables(null, null, drawable, null);
			SORTS=0;
		}
	}
	/**价格*/
	private void showJG(){
		params = new HashMap<String, String>();
		if(ValidatorUtil.isValidString(pkid)){
			params.put("pkid", pkid);
		}
		if(ValidatorUtil.isValidString(fk_member_information_id)){
			params.put("fk_member_information_id", fk_member_information_id);
		}
		if(ValidatorUtil.isValidString(content)){
			params.put(Const.PARAM_F_CO_NAME, content);
		}
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_JG);
		// Same toggle, using SORTJ for the JG order item.
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTJ));
		loadData();
		Drawable drawable;
		if(SORTJ==0){
			drawable= getResources().getDrawable(R.drawable.ic_asc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btnJG.setCompoundDrawables(null, null, drawable, null);
			SORTJ=1;
		}else {
			drawable= getResources().getDrawable(R.drawable.ic_desc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btnJG.setCompoundDrawables(null, null, drawable, null);
			SORTJ=0;
		}
	}
	@OnClick(R.id.btnTT)
	private void OnClickTT(View v){
		showTT();
	}
	@OnClick(R.id.btnSL)
	private void OnClickSL(View v){
		showSL();
	}
	@OnClick(R.id.btnJG)
	private void OnClickJG(View v){
		showJG();
	}
	
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int gridposition, long id) {
		// The clicked item's pkid goes to the detail screen as cipkid and its ppkid as pkid; 10101
		// is the request code matched in onActivityResult.
		CommodityInfo info = (CommodityInfo) parent.getItemAtPosition(gridposition);
		Bundle bundle=new Bundle();
		bundle.putString("cipkid", info.getPkid());
		bundle.putString("pkid", info.getPpkid());
		IntentUtil.toNewActivityForResult(activity, CommodityDetailesActivity.class, bundle,false,10101);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns early, without reaching the super call.
		if(resultCode==RESULT_CANCELED){
			return;
		}
		switch (requestCode) {
		case 10101:
			// Any non-cancelled result from the detail screen is passed on with code 10101 through
			// IntentUtil.ActivitySetResult.
			IntentUtil.ActivitySetResult(activity,null,10101);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
