/*
 * Lists discounted commodities from Const.URL_TEJIACOMMODITY with pull-to-refresh and load-more
 * paging, and opens the detail screen for a tapped row. loadData fetches page 1 and replaces the
 * rows; onLoadMore fetches currentPage and appends to them. Both share the lists field that backs
 * the adapter. Each request builds a fresh parameter map holding only the page number, so no
 * filters carry over between calls.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.CommoditySpecialAdp;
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
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommoditySpecialActivity extends BaseActivity implements
		ListViewWidget.ListViewWidgetListener {

	private List<CommodityInfo> lists = new ArrayList<CommodityInfo>();
	private CommoditySpecialAdp adapter;
	/**
	 * Page requested by the next load-more; it is set to 2 after a first page that is not the
	 * last.
	 */
	private Integer currentPage = 1;
	@ViewInject(R.id.listView)
	private ListViewWidget listView;
 
	private UserInfo userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		userinfo = getUserInfo();
		activity = this;
		createChildView(R.layout.activity_xlistview);
		setTitleTxt(R.string.title_commodityspecial);
		adapter = new CommoditySpecialAdp(activity, lists);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
		loadData();
	}

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();

		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNumber", "1");
		
		HttpRequest.request(activity, Const.URL_TEJIACOMMODITY, params,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String tag, String object) {
						currentPage = 1;
						closeBar();
						showChildPage();
						listView.stopRefresh();
						Commoditys commoditys = new Gson().fromJson(object,
								Commoditys.class);
						// An empty first page shows the empty view and leaves the current rows
						// untouched.
						if (ValidatorUtil.isValidList(commoditys.getList())) {
							lists.clear();
							lists.addAll(commoditys.getList());
							adapter.notifyDataSetChanged();
							if (commoditys.getPageNumber() == commoditys
									.getTotalPage()) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
								currentPage++;
							}
						} else {
							showEmptyPage();
						}
					}

					@Override
					public void onFailure(String tag, String message) {
						showFailedPage();
						listView.stopRefresh();
					}

					@Override
					public void onError(String tag, String message) {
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

		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNumber", currentPage.toString());

		HttpRequest.request(activity, Const.URL_TEJIACOMMODITY, params,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String tag, String object) {
						listView.stopLoadMore();
						Commoditys commoditys = new Gson().fromJson(object,
								Commoditys.class);
						// Example: with currentPage 2 and totalPage 2 the response reports page 2,
						// so the toast shows and pull-to-load is switched off; with totalPage 5
						// currentPage steps to 3 instead.
						if (ValidatorUtil.isValidList(commoditys.getList())) {
							lists.addAll(commoditys.getList());
						}
						adapter.notifyDataSetChanged();
						if (commoditys.getPageNumber() == commoditys
								.getTotalPage()) {
							ToastUtil.show(activity,
									getString(R.string.hint_load_done));
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
							currentPage++;
						}
					}

					@Override
					public void onFailure(String tag, String message) {
						listView.stopLoadMore();
					}

					@Override
					public void onError(String tag, String message) {
						listView.stopLoadMore();
					}
				});
	}
 

	/**
	 * Passes only the row's pkid and starts the detail screen without a request code, so no result
	 * comes back here.
	 */
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommodityInfo info = (CommodityInfo) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("pkid", info.getPkid());
		IntentUtil.toNewActivity(activity,
				CommodityDetailesActivity.class, bundle,false);
	}
	
	 
}
