/*
 * Lists the products the logged-in user follows, fetched from Const.URL_COMMODITYCONCERN with the
 * user's pkid as loginGuid. It pages the same way as the followed-companies screen: loadData on
 * each onResume or refresh replaces the list with page 1, and onLoadMore appends currentPage until
 * the last page. A tap on an item with getAvailable() of 0 only shows a toast. Any other item
 * opens CommodityDetailesActivity for result with request code 10101, and a non-cancel result for
 * that code is passed on through IntentUtil.ActivitySetResult.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.FollowProductAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.FollowProductInfo;
import com.belvetor.tfshop.model.FollowProducts;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FollowProductActivity extends BaseActivity implements  ListViewWidget.ListViewWidgetListener{

	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	private FollowProductAdp adapter;
	/**
	 * Shared with the adapter; cleared and refilled by loadData and extended by onLoadMore.
	 */
	private List<FollowProductInfo> addresslist = new ArrayList<FollowProductInfo>();
	/**
	 * Read once in initView and used by onLoadMore; loadData fetches the user again.
	 */
	private UserInfo userinfo;
	/**
	 * The page onLoadMore will request next. It is reset to 1 on each page-1 load and bumped after
	 * every non-final page.
	 */
	private Integer currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before initView because the adapter is built with activity.
		activity = this;
		createChildView(R.layout.activity_xlistview);
		initView();
	}

	private void initView() {
		userinfo = this.getUserInfo();
		setTitleTxt(R.string.title_followproduct);
		adapter = new FollowProductAdp(activity, addresslist);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this covers the first load and reloads page
		// 1 on every return to the screen.
		loadData();
	}

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();

		UserInfo userinfo = getUserInfo();
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginGuid", userinfo.getPkid());
		params.put("pageNumber", "1");
		HttpRequest.request(activity, Const.URL_COMMODITYCONCERN, params, new HttpRequest.RequestListener() {

			@Override
			public void onSuccess(String headJson, String bodyJson) {
				// Resetting before the last-page check leaves currentPage at 2 when page 1 is not
				// the last.
				currentPage = 1;
				closeBar();
				Log.i("ding", bodyJson);
				showChildPage();
				listView.stopRefresh();

				Gson gson = new Gson();
				FollowProducts lists = gson.fromJson(bodyJson, FollowProducts.class);
				// With no items the empty page is shown and any earlier items stay in addresslist.
				if (!ValidatorUtil.isValidList(lists.getList())) {
					showEmptyPage();
				} else {
					FollowProductInfo info;
					addresslist.clear();
					List<FollowProductInfo> tempList = lists.getList();
					Iterator<FollowProductInfo> it = tempList.iterator();
					while (it.hasNext()) {
						info = it.next();
						addresslist.add(info);
					}
					adapter.notifyDataSetChanged();

					// Equal page numbers mean no more pages. With totalPage 3, load-more stays on
					// until a response reports page 3.
					if (lists.getPageNumber() == lists.getTotalPage()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
						currentPage++;
					}
				}
			}

			@Override
			public void onFailure(String headJson, String bodyJson) {
				showFailedPage();
				listView.stopRefresh();
			}

			@Override
			public void onError(String headJson, String bodyJson) {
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
		params.put("loginGuid", userinfo.getPkid());
		params.put("pageNumber", currentPage.toString());
		HttpRequest.request(activity, Const.URL_COMMODITYCONCERN, params, new HttpRequest.RequestListener() {

			@Override
			public void onSuccess(String headJson, String bodyJson) {
				// The footer spinner stops first, whatever the response contains.
				listView.stopLoadMore();
				Gson gson = new Gson();
				FollowProducts lists = gson.fromJson(bodyJson, FollowProducts.class);
				if (ValidatorUtil.isValidList(lists.getList())) {
					addresslist.addAll(lists.getList());
				}
				adapter.notifyDataSetChanged();
				// The final page shows the load-done toast and turns pull-to-load off.
				if (lists.getPageNumber() == lists.getTotalPage()) {
					ToastUtil.show(activity, getString(R.string.hint_load_done));
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
					currentPage++;
				}
			}

			@Override
			public void onFailure(String headJson, String bodyJson) {
				// currentPage is not advanced on failure, so the next load-more asks for the same
				// page.
				listView.stopLoadMore();
			}

			@Override
			public void onError(String headJson, String bodyJson) {
				listView.stopLoadMore();
			}
		});

	}
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){

		FollowProductInfo info = (FollowProductInfo) parent.getItemAtPosition(position);
		
		// An availability of 0 only shows a toast and opens nothing.
		if(info.getAvailable() == 0){
			Toast.makeText(activity, "该商品已经下架", Toast.LENGTH_SHORT).show();
		}else{
			Bundle bundle = new Bundle();
			// Sends key 1 along with the product id to the detail screen.
			bundle.putInt("key", 1);
			bundle.putString("pkid", info.getFk_commodity_id());
			
			// 10101 is the request code matched in onActivityResult below.
			IntentUtil.toNewActivityForResult(activity, CommodityDetailesActivity.class,bundle, false, 10101);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results other than a cancel are handled.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 10101:
				// A result for 10101 is forwarded with null data and the same code 10101.
				// super.onActivityResult runs only inside this non-cancel branch.
				IntentUtil.ActivitySetResult(activity, null, 10101);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
