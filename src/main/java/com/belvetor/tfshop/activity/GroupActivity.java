/*
 * Shows a paged, pull-to-refresh list of group-buy entries (f_bi_type "1") fetched from
 * URL_GETBUYINFORMATIONPAGE. loadData always fetches page 1 and replaces the list, while
 * onLoadMore fetches the page held in currentPage and appends it. currentPage therefore holds the
 * next page to request and advances only while the server reports more pages. onResume and
 * pull-to-refresh both go through loadData. Tapping a row opens GroupGoodsDetailsActivity with
 * that entry's pkid.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.LucklyGroupAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.LucklyGroupInfo;
import com.belvetor.tfshop.model.LucklyGroups;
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

public class GroupActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	/**
	 * Backing list shared with the adapter; refresh clears it and load-more appends to it in
	 * place.
	 */
	private List<LucklyGroupInfo> lists = new ArrayList<LucklyGroupInfo>();
	private LucklyGroupAdapter adapter;

	/**
	 * Next page to request; loadData resets it to 1 and then advances it to 2 when more pages
	 * exist.
	 */
	private Integer currentPage = 1;// 当前页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setTitleTxt(R.string.luckly_group);
		activity = this;

		createChildView(R.layout.activity_xlistview);
		adapter = new LucklyGroupAdapter(activity, lists);
		listView.setAdapter(adapter);

		// Registers this activity so that pull-to-refresh and load-more from the list reach
		// onRefresh and onLoadMore.
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, including the first one after onCreate.
		loadData();
	}

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		UserInfo userInfo = getUserInfo();
		Map<String,String> params= new HashMap<>();
		params.put("f_bi_type", "1");//1团购，2抢购，3掌柜推荐
		params.put("f_mi_type", "3");//1一二级   2二级   3三级    当前用户类型
		// The first load always asks for page 1, whatever currentPage holds.
		params.put("pageNumber", "1");
		// loginGuid is sent only when a user is logged in.
		if(userInfo!=null){
			params.put("loginGuid", userInfo.getPkid());
		}
		HttpRequest.request(activity, Const.URL_GETBUYINFORMATIONPAGE, params, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String url, String result) {
				currentPage = 1;
				closeBar();
				Log.i("GroupActivity",result);
				showChildPage();
				listView.stopRefresh();
				Gson gson  = new Gson();
				LucklyGroups lGroups = gson.fromJson(result, LucklyGroups.class);
				// An empty result shows the empty page without clearing rows already held in
				// lists.
				if (!ValidatorUtil.isValidList(lGroups.getList())) {
					showEmptyPage();
				} else {
					lists.clear();
					lists.addAll(lGroups.getList());
					adapter.notifyDataSetChanged();
					// Example with totalPage 3: after page 1, currentPage becomes 2; load-more for
					// page 2 sets it to 3; load-more for page 3 sees 3 == 3 and turns load-more
					// off.
					if (lGroups.getPageNumber() == lGroups.getTotalPage()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
						currentPage++;
					}

				}

			}

			@Override
			public void onFailure(String url, String error) {
				// Failure or error swaps in the failed page and ends the refresh spinner.
				showFailedPage();
				listView.stopRefresh();
			}

			@Override
			public void onError(String url, String error) {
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
		params.put("f_bi_type", "1");//1团购，2抢购，3掌柜推荐
		params.put("f_mi_type", "3");//1一二级   2二级   3三级    当前用户类型
		params.put("pageNumber", currentPage.toString());
		UserInfo userInfo = getUserInfo();
		if(userInfo!=null){
			params.put("loginGuid", userInfo.getPkid());
		}

		HttpRequest.request(activity, Const.URL_GETBUYINFORMATIONPAGE, params,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String url, String result) {
						listView.stopLoadMore();
						Gson gson = new Gson();
						LucklyGroups lGroups = gson.fromJson(result, LucklyGroups.class);

						// Only a non-empty page is appended, but the adapter is refreshed and the
						// last-page check runs either way.
						if (ValidatorUtil.isValidList(lGroups.getList())) {
							lists.addAll(lGroups.getList());
						}

						adapter.notifyDataSetChanged();

						// On the last page, a toast says everything is loaded and pull-to-load is
						// disabled.
						if (lGroups.getPageNumber() == lGroups.getTotalPage()) {
							ToastUtil.show(activity,
									getString(R.string.hint_load_done));
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
							currentPage++;
						}
					}

					@Override
					public void onFailure(String url, String error) {
						// A failed load-more only stops the spinner; currentPage is unchanged, so
						// the next pull retries the same page.
						listView.stopLoadMore();
					}

					@Override
					public void onError(String url, String error) {
						listView.stopLoadMore();
					}
				});

	}

	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row object is read from the adapter via the parent view and cast to LucklyGroupInfo.
		LucklyGroupInfo lucklyGroup = (LucklyGroupInfo) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("pkid", lucklyGroup.getPkid());
		IntentUtil.toNewActivity(activity, GroupGoodsDetailsActivity.class, bundle, false);
	}

}
