/*
 * Shows a pull-to-refresh, paged list of special-price commodities fetched from
 * Const.URL_TEJIACOMMODITY. loadData fetches page 1 and replaces the list. onLoadMore appends the
 * page held in currentPage. Both parse the JSON with Gson into GroupBuying and write to lists,
 * which the adapter reads from. currentPage and the load-more switch follow the server's page
 * number and page count, and tapping a row opens CommodityDetailesActivity with that row's pkid.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.GroupBuyingAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.GroupBuying;
import com.belvetor.tfshop.model.GroupBuyingInfo;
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

public class GroupBuyingActivity extends BaseActivity implements
		ListViewWidget.ListViewWidgetListener {

	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	private GroupBuyingAdapter adapter;
	/**
	 * The adapter is built on this same list instance, so both loaders change it in place and then
	 * call notifyDataSetChanged instead of swapping in a new list.
	 */
	private List<GroupBuyingInfo> lists = new ArrayList<GroupBuyingInfo>();
	/**
	 * Page number that onLoadMore will request next; each successful load that is not the last
	 * page advances it by one.
	 */
	private Integer currentPage = 1;// 当前页
	private UserInfo userinfo;//登录用户
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		userinfo = getUserInfo();
		activity = GroupBuyingActivity.this;
		createChildView(R.layout.activity_xlistview);
		setTitleTxt(R.string.title_commodityspecial);
		adapter = new GroupBuyingAdapter(activity, lists);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
		// The first load runs once here, not on resume, so returning to the screen keeps the list
		// already shown.
		loadData();
	}

	// 加载数据
	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		// 请求参数
		Map<String, String> map = new HashMap<String, String>();
		// A refresh always asks for page 1, whatever currentPage holds.
		map.put("pageNumber", "1");
		HttpRequest.request(activity, Const.URL_TEJIACOMMODITY, map,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String url, String result) {
						// 重置为1
						currentPage = 1;
						closeBar();
						showChildPage();
						// 停止刷新
						listView.stopRefresh();
						// JSON解析
                        Gson gson = new Gson();
                        GroupBuying lucklyGroups = gson.fromJson(result, GroupBuying.class);
						if (!ValidatorUtil.isValidList(lucklyGroups.getList())) {
							showEmptyPage();
						} else {
							lists.clear();
							lists.addAll(lucklyGroups.getList());
							adapter.notifyDataSetChanged();
							// When the server reports its current page as the last one, load-more
							// is switched off so onLoadMore is not triggered past the end.
							if (lucklyGroups.getPageNumber() == lucklyGroups.getTotalPage()) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
								currentPage++;
							}
						}
					}

					@Override
					public void onFailure(String url, String result) {
						showFailedPage();
						listView.stopRefresh();
					}

					@Override
					public void onError(String url, String exception) {
						showFailedPage();
						listView.stopRefresh();
					}

				});
	}

	// 刷新
	@Override
	public void onRefresh() {
		loadData();
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNumber", currentPage.toString());
		HttpRequest.request(activity, Const.URL_TEJIACOMMODITY, map,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String url, String result) {
						listView.stopLoadMore();
						// 返回数据解析
						Gson gson = new Gson();
						GroupBuying lucklyGroups = gson.fromJson(result, GroupBuying.class);
						// A page with no valid items adds nothing, but the page-count check below
						// still runs and updates the load-more state.
						if (ValidatorUtil.isValidList(lucklyGroups.getList())) {
							lists.addAll(lucklyGroups.getList());
						}
						adapter.notifyDataSetChanged();
						// Worked case with totalPage 3: loading page 2 moves currentPage to 3, and
						// loading page 3 matches totalPage, shows the load-done hint and disables
						// load-more.
						if (lucklyGroups.getPageNumber() == lucklyGroups.getTotalPage()) {
							ToastUtil.show(activity,
									getString(R.string.hint_load_done));
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
							currentPage++;
						}
					}

					@Override
					public void onFailure(String url, String result) {
						// A failure only stops the footer spinner; currentPage is unchanged, so
						// the next load-more retries the same page.
						listView.stopLoadMore();
					}

					@Override
					public void onError(String url, String exception) {
						listView.stopLoadMore();
					}

				});
	}

	// 列表item监听
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// The row object comes from the adapter through the list view, and its pkid is the
			// only value handed to the detail screen.
			GroupBuyingInfo groupbuyinginfo = (GroupBuyingInfo) parent.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putString("pkid", groupbuyinginfo.getPkid());
			IntentUtil.toNewActivity(activity, CommodityDetailesActivity.class, bundle, false);
	}
}
