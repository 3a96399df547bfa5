/*
 * Shows coupons fetched from Const.URL_GETVOUCHERSPAGE in a pull-to-refresh list. loadData
 * replaces the shown items with the returned list, and onLoadMore sends the same request and
 * appends whatever comes back; both requests carry an empty parameter map.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.CouponsAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.Coupons;
import com.belvetor.tfshop.model.CouponsInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠券
 * ClassName: CouponsActivity. 
 *
 */
public class CouponsActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {
	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	/**
	 * Shared with the adapter; the activity changes this list and then calls notifyDataSetChanged.
	 */
	private List<CouponsInfo> lists = new ArrayList<CouponsInfo>();
	private CouponsAdapter adapter;
	private Integer currentPage = 1;
	private UserInfo userinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		// The user is read before the layout is added.
		userinfo = getUserInfo();
		activity = this;
		createChildView(R.layout.activity_coupons);
		setTitleTxt(R.string.coupons);
		adapter = new CouponsAdapter(activity, lists);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
		// The first fetch runs as soon as the list is wired.
		loadData();
	}
	
	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		HashMap<String, String> map = new HashMap<String, String>();
		getUserInfo();
		HttpRequest.request(activity, Const.URL_GETVOUCHERSPAGE, map, new HttpRequest.RequestListener() {		
			@Override
			public void onSuccess(String tag, String result) {
				// Reset on every successful refresh.
				currentPage = 1;
				closeBar();
				Log.i("ding", result);
				showChildPage();
				listView.stopRefresh();
				Coupons coupons=new Gson().fromJson(result, Coupons.class);
			
				// An empty or missing list shows the empty page and keeps the earlier items.
				if(!ValidatorUtil.isValidList(coupons.getList())){
					showEmptyPage();
				}else{
					lists.clear();
					// Old items are cleared first, so a refresh never shows duplicates.
					lists.addAll(coupons.getList());
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(String tag, String result) {
				// Failure and error are handled the same, showing the failed page and ending the
				// refresh spinner.
				showFailedPage();
				listView.stopRefresh();
			}
			
			@Override
			public void onError(String tag, String result) {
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
		HashMap<String, String> map = new HashMap<String, String>();
		getUserInfo();
		// Results are appended, and the adapter is told to redraw even when nothing was added.
		HttpRequest.request(activity, Const.URL_GETVOUCHERSPAGE, map, new HttpRequest.RequestListener() {		
			@Override
			public void onSuccess(String tag, String result) {
				listView.stopLoadMore();
				Coupons coupons=new Gson().fromJson(result, Coupons.class);
			
				if(ValidatorUtil.isValidList(coupons.getList())){
					lists.addAll(coupons.getList());
				}
				adapter.notifyDataSetChanged();

			}
			
			@Override
			public void onFailure(String tag, String result) {
				// Only the load-more footer is stopped; the list keeps its items.
				listView.stopLoadMore();
			}
			
			@Override
			public void onError(String tag, String result) {
				listView.stopLoadMore();
			}
		});
		
	}
}
