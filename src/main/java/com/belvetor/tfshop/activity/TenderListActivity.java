/*
 * Shows a paged list of tenders backed by lists and a TenderListAdp. loadData runs at start and on
 * pull-to-refresh; it requests page 1 and replaces the list. onLoadMore requests the page held in
 * currentPage and appends the result. currentPage always names the next page to fetch: a fresh
 * load resets it to 1, and it rises only when the server reports more pages. Tapping a row opens
 * TenderDetailesActivity with that row's pkid.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.TenderListAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.TenderInfo;
import com.belvetor.tfshop.model.Tenders;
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

public class TenderListActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	
	private List<TenderInfo> lists = new ArrayList<TenderInfo>();
	private TenderListAdp adapter;
	/**
	 * Next page for onLoadMore to request. With 3 pages in total, loading page 1 leaves it at 2
	 * and page 2 leaves it at 3; after page 3 load-more is switched off.
	 */
	private Integer currentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity must be set before initView, which passes it to the adapter and later to the
		// requests.
		activity = this;
		createChildView(R.layout.activity_xlistview);
		initView();
	}
	
	private void initView() {
		setTitleTxt(R.string.title_tender);
		adapter = new TenderListAdp(activity,lists);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
		loadData();
	}
	
	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		Map<String,String> map = new HashMap<String,String>();
		// A refresh always starts again from page 1, whatever currentPage holds.
		map.put("pageNumber", "1");
		HttpRequest.request(activity, Const.URL_TENDERINFORMATION, map, new HttpRequest.RequestListener() {
			
			@Override
			public void onSuccess(String tag, String response) {
				// Reset before the last-page check, so it ends at 2 when more pages remain and at
				// 1 when page 1 is the last.
				currentPage = 1;
				closeBar();
				showChildPage();
				listView.stopRefresh();
				Tenders tenders = new Gson().fromJson(response, Tenders.class);
				// An empty result shows the empty page and leaves lists and the adapter as they
				// were.
				if(!ValidatorUtil.isValidList(tenders.getList())) {
					showEmptyPage();
				} else {
					lists.clear();
					lists.addAll(tenders.getList());
					adapter.notifyDataSetChanged();
					// Equal page numbers mean this was the last page; for a single-page result (1
					// of 1), pull-up loading is disabled.
					if(tenders.getPageNumber() == tenders.getTotalPage()) { // 已经加载完毕
						listView.setPullLoadEnable(false);
					} else { // 尚未完毕
						listView.setPullLoadEnable(true);
						currentPage++;
					}
				}
			}
			
			@Override
			public void onFailure(String tag, String response) {
				showFailedPage();
				listView.stopRefresh();
			}
			
			@Override
			public void onError(String tag, String response) {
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
		Map<String,String> map = new HashMap<String,String>();
		// currentPage here is the value left by the last successful loadData or onLoadMore.
		map.put("pageNumber", currentPage.toString());
		HttpRequest.request(activity, Const.URL_TENDERINFORMATION, map, new HttpRequest.RequestListener() {
			
			@Override
			public void onSuccess(String tag, String response) {
				listView.stopLoadMore();
				Tenders tenders = new Gson().fromJson(response, Tenders.class);
				// Rows are appended only when the list is non-empty, but the adapter refresh and
				// the last-page check run either way.
				if(ValidatorUtil.isValidList(tenders.getList()))
					lists.addAll(tenders.getList());
				adapter.notifyDataSetChanged();
				// On the last page a toast reports that everything is loaded, and load-more is
				// turned off.
				if(tenders.getPageNumber() == tenders.getTotalPage()) {
					ToastUtil.show(activity, getString(R.string.hint_load_done));
					listView.setPullLoadEnable(false);
				} else { // 尚未完毕,设置可加载更多、页码自增
					listView.setPullLoadEnable(true);
					currentPage++; // 页码自增
				}
			}
			
			@Override
			public void onFailure(String tag, String response) {
				// On failure currentPage is not incremented, so the next pull asks for the same
				// page again.
				listView.stopLoadMore();
			}
			
			@Override
			public void onError(String tag, String response) {
				listView.stopLoadMore();
			}
		});
	}

	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
		// The row object comes from the adapter through the list, cast to the TenderInfo it holds.
		TenderInfo info = (TenderInfo) parent.getItemAtPosition(position);
		Bundle extras = new Bundle();
		// TenderDetailesActivity reads its id from the same "pkid" key.
		extras.putString("pkid", info.getPkid());
		IntentUtil.toNewActivity(activity, TenderDetailesActivity.class, extras, false);
	}
	
}
