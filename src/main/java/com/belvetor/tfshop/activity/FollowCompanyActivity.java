/*
 * Lists the companies the logged-in user follows, fetched from Const.URL_MEMBERENTERPRISECONCERN
 * with the user's pkid as loginGuid. loadData runs on every onResume and on pull-to-refresh; it
 * requests page 1 and replaces the shared list. onLoadMore appends the page stored in currentPage.
 * Pull-to-load stays enabled only while the server reports more pages, and currentPage is bumped
 * after each non-final page. A tap opens either a factory detail or a shop screen, depending on
 * the item's F_mi_type.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.FollowCompanyAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.EnterpriseInfo;
import com.belvetor.tfshop.model.Enterprises;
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

public class FollowCompanyActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

	@ViewInject(R.id.listView)
	private ListViewWidget listView;

	private FollowCompanyAdapter adapter;

	/**
	 * The adapter holds this same list, so updates are made in place and then announced with
	 * notifyDataSetChanged.
	 */
	private List<EnterpriseInfo> lists = new ArrayList<EnterpriseInfo>();

	/**
	 * The page onLoadMore will request next. It is reset to 1 by each page-1 load and moved to 2
	 * if more pages exist.
	 */
	private Integer currentPage = 1;

	private UserInfo userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		activity = this;
		// Cached for onLoadMore; loadData fetches the user again on each call.
		userinfo = getUserInfo();
		setTitleTxt(R.string.title_vip);
		createChildView(R.layout.activity_xlistview);
		adapter = new FollowCompanyAdapter(activity, lists);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		// No first load is started here because onResume calls loadData right after onCreate.
		listView.setPullRefreshEnable(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume re-fetches page 1 whenever the screen returns to the
		// foreground, which also resets paging.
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
		HttpRequest.request(activity, Const.URL_MEMBERENTERPRISECONCERN, params, new HttpRequest.RequestListener() {

			@Override
			public void onSuccess(String headJson, String bodyJson) {
				Log.i("ding", bodyJson);
				// Resetting before the last-page check leaves currentPage at 2 when more pages
				// follow.
				currentPage = 1;
				closeBar();
				showChildPage();
				listView.stopRefresh();

				Gson gson = new Gson();
				Enterprises lists = gson.fromJson(bodyJson, Enterprises.class);
				// With no items the empty page is shown and the current contents of lists are not
				// cleared.
				if (!ValidatorUtil.isValidList(lists.getList())) {
					showEmptyPage();
				} else {
					EnterpriseInfo info;
					FollowCompanyActivity.this.lists.clear();
					List<EnterpriseInfo> tempList = lists.getList();
					// Copies each item into the shared list one at a time, giving the same result
					// as addAll.
					Iterator<EnterpriseInfo> it = tempList.iterator();
					while (it.hasNext()) {
						info = it.next();
						FollowCompanyActivity.this.lists.add(info);
					}
					adapter.notifyDataSetChanged();

					// Equal page numbers mark the last page. With a single page, load-more is
					// turned off and currentPage stays 1.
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
		HttpRequest.request(activity, Const.URL_MEMBERENTERPRISECONCERN, params, new HttpRequest.RequestListener() {

			@Override
			public void onSuccess(String headJson, String bodyJson) {
				// The footer spinner stops before parsing, so it stops even when the page is
				// empty.
				listView.stopLoadMore();
				Gson gson = new Gson();
				Enterprises lists = gson.fromJson(bodyJson, Enterprises.class);
				if (ValidatorUtil.isValidList(lists.getList())) {
					FollowCompanyActivity.this.lists.addAll(lists.getList());
				}
				adapter.notifyDataSetChanged();
				// Reaching the final page shows the load-done toast and disables pull-to-load.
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
				// currentPage is unchanged on failure, so the next load-more retries the same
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EnterpriseInfo info = (EnterpriseInfo) parent.getItemAtPosition(position);
		Bundle b = new Bundle();
		// The same company id is passed under both "epkid" and "pkid", so either target screen can
		// read it.
		b.putString("epkid", info.getFk_cover_member_information_id());
		b.putString("pkid", info.getFk_cover_member_information_id());
		// Type 2 opens EnterpriseDetailesActivity and type 3 opens ShopActivity. Any other type
		// does nothing on tap.
		if (info.getF_mi_type() == 2) {
			// 工厂的详情
			IntentUtil.toNewActivity(activity, EnterpriseDetailesActivity.class, b, false);
		} else if (info.getF_mi_type() == 3) {
			// 商店
			IntentUtil.toNewActivity(activity, ShopActivity.class, b, false);
		}
	}
}
