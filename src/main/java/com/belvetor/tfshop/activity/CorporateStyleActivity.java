/*
 * Lists items for the member whose pkid came with the intent, paged from Const.URL_ENTERPRISERNEW.
 * loadData always asks for page 1 and replaces the list, while onLoadMore asks for currentPage and
 * appends, so the two share currentPage and the lists backing the adapter. Each successful load
 * moves currentPage one ahead, or turns pull-up loading off when the returned page equals the
 * total. Tapping a row opens NewsDetailesActivity with that item's pkid.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.CorporateStyleAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CorporateStyle;
import com.belvetor.tfshop.model.CorporateStyleInfo;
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

public class CorporateStyleActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {
	
	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	/**
	 * The activity changes this same list and then calls notifyDataSetChanged so the adapter
	 * redraws.
	 */
	private List<CorporateStyleInfo> lists = new ArrayList<CorporateStyleInfo>();
	private CorporateStyleAdapter adapter;
	/**
	 * The next page to request on load-more; with a total of 3, a refresh leaves it at 2, and two
	 * load-mores request pages 2 and 3.
	 */
	private Integer currentPage = 1;
	private String pkid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		createChildView(R.layout.activity_xlistview);
		// Sent with every request as fk_member_information_id.
		pkid = getIntent().getStringExtra("pkid");
		initView();
	}

	private void initView() {
		setTitleTxt(R.string.corporate_style);
		adapter = new CorporateStyleAdapter(activity, lists);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
		// The first fetch runs right after the list is wired, so the bar appears on opening.
		loadData();
	}

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNumber", "1");
		map.put(Const.PARAM_EN_TYPE, Const.PARAM_ZERO);
		map.put("fk_member_information_id", pkid);
		HttpRequest.request(activity, Const.URL_ENTERPRISERNEW, map, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String tag, String result) {
				// A refresh restarts paging, so the counter goes back to 1 before it may step to 2
				// below.
				currentPage = 1;
				closeBar();
				showChildPage();
				listView.stopRefresh();
				CorporateStyle corporateStyle = new Gson().fromJson(result, CorporateStyle.class);
				// On an empty page the empty view is shown and the old items are left in lists.
				if (!ValidatorUtil.isValidList(corporateStyle.getList())) {
					showEmptyPage();
				} else {
					lists.clear();
					for (CorporateStyleInfo v : corporateStyle.getList()) {
						lists.add(v);
					}
					adapter.notifyDataSetChanged();
					// When page 1 is also the last page, pull-up loading is turned off; otherwise
					// the next load-more asks for page 2.
					if (corporateStyle.getPageNumber() == corporateStyle.getTotalPage()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
						currentPage++;
					}
				}
			}
			
			@Override
			public void onFailure(String tag, String result) {
				// Failure and error both show the failed page and end the pull-down spinner.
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
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNumber", currentPage.toString());
		map.put(Const.PARAM_EN_TYPE, Const.PARAM_ZERO);
		map.put("fk_member_information_id", pkid);
		HttpRequest.request(activity, Const.URL_ENTERPRISERNEW, map, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String tag, String result) {
				listView.stopLoadMore();
				CorporateStyle corporateStyle = new Gson().fromJson(result, CorporateStyle.class);
				// The end-of-data check below still runs when a page comes back empty.
				if (ValidatorUtil.isValidList(corporateStyle.getList())) {
					lists.addAll(corporateStyle.getList());
				}
				adapter.notifyDataSetChanged();
				if (corporateStyle.getPageNumber() == corporateStyle.getTotalPage()) {
					// Reaching the last page shows a hint and turns pull-up loading off, so no
					// further page is requested.
					ToastUtil.show(activity, getString(R.string.hint_load_done));
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
					currentPage++;
				}
			}
			
			@Override
			public void onFailure(String tag, String result) {
				// currentPage is unchanged here, so the next load-more asks for the same page
				// again.
				listView.stopLoadMore();
			}
			
			@Override
			public void onError(String tag, String result) {
				listView.stopLoadMore();
			}
		});
	}
	
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped item comes from the list view itself, and only its pkid is passed on.
		CorporateStyleInfo info = (CorporateStyleInfo) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("pkid", info.getPkid());
		IntentUtil.toNewActivity(activity, NewsDetailesActivity.class, bundle, false);
	}
	
}
