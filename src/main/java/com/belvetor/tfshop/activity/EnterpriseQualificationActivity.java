/*
 * Shows a paged grid of qualification entries for one member, fetched from
 * Const.URL_ENTERPRISERHONOR. loadData always requests page 1 and replaces the shared list, while
 * onLoad appends the page held in currentPage. Both handlers bump currentPage after each page that
 * is not the last. On the last page they set the swipe layout to TOP, and otherwise to BOTH.
 * Tapping a cell opens EnterpriseQualificationDetailesActivity with that entry's pkid.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.QualificationAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.QualificationInfo;
import com.belvetor.tfshop.model.Qualifications;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.SwipeRefreshLayout;
import com.belvetor.tfshop.widget.SwipeRefreshLayoutDirection;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业荣誉
 */
public class EnterpriseQualificationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.pullRefreshView)
	private SwipeRefreshLayout pullRefreshView;

	@ViewInject(R.id.gridView)
	private GridView gridView;

	private QualificationAdp adapter;

	/**
	 * The same list instance is handed to the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged instead of being replaced.
	 */
	private List<QualificationInfo> lists = new ArrayList<QualificationInfo>();

	/**
	 * The next page number onLoad will request. With 3 pages it goes 1 to 2 after page 1 loads and
	 * 2 to 3 after page 2 loads, then stays 3 once page 3 reports itself as the last.
	 */
	private Integer currentPage = 1;
	private String pkid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		createChildView(R.layout.activity_xgridview);
		// Sent as fk_member_information_id with every page request.
		pkid = getIntent().getStringExtra("pkid");
		// Must run after pkid is read, because initView ends with loadData, which sends pkid.
		initView();
	}

	private void initView() {
		setTitleTxt(R.string.title_enterprisequalification);
		// The adapter reads directly from lists.
		adapter = new QualificationAdp(activity, lists);
		gridView.setAdapter(adapter);
		pullRefreshView.setOnRefreshListener(this);

		loadData();
	}

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();

		Map<String, String> params = new HashMap<String, String>();
		// A fixed page 1 makes every refresh restart paging from the beginning.
		params.put("pageNumber", "1");
		params.put("fk_member_information_id", pkid);
		HttpRequest.request(activity, Const.URL_ENTERPRISERHONOR, params, new HttpRequest.RequestListener() {

			@Override
			public void onSuccess(String headJson, String bodyJson) {
				pullRefreshView.setRefreshing(false);

				// Resetting before the last-page check means a multi-page result leaves
				// currentPage at 2 for the next onLoad.
				currentPage = 1;
				closeBar();
				showChildPage();

				Gson gson = new Gson();
				Qualifications lists = gson.fromJson(bodyJson, Qualifications.class);
				// An empty or missing list shows the empty page and does not clear items already
				// in lists.
				if (!ValidatorUtil.isValidList(lists.getList())) {
					showEmptyPage();
				} else {
					EnterpriseQualificationActivity.this.lists.clear();
					EnterpriseQualificationActivity.this.lists.addAll(lists.getList());
					adapter.notifyDataSetChanged();
					// Equal page numbers mean no more pages, so only the TOP direction stays
					// enabled. With totalPage 1, the direction becomes TOP and currentPage stays
					// 1.
					if (lists.getPageNumber() == lists.getTotalPage()) {
						pullRefreshView.setDirection(SwipeRefreshLayoutDirection.TOP);
					} else {
						pullRefreshView.setDirection(SwipeRefreshLayoutDirection.BOTH);
						currentPage++;
					}
				}
			}

			@Override
			public void onFailure(String headJson, String bodyJson) {
				showFailedPage();
				pullRefreshView.setRefreshing(false);
			}

			@Override
			public void onError(String headJson, String bodyJson) {
				showFailedPage();
				pullRefreshView.setRefreshing(false);
			}
		});

	}

	@Override
	public void onRefresh(int direction) {
		// The direction is ignored, and every refresh goes through the page-1 reload.
		loadData();
	}

	@Override
	public void onLoad(int direction) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNumber", currentPage.toString());
		params.put("fk_member_information_id", pkid);
		HttpRequest.request(activity, Const.URL_ENTERPRISERHONOR, params, new HttpRequest.RequestListener() {

			@Override
			public void onSuccess(String headJson, String bodyJson) {
				pullRefreshView.setRefreshing(false);
				Gson gson = new Gson();
				Qualifications lists = gson.fromJson(bodyJson, Qualifications.class);
				// An empty page appends nothing, but the last-page check below still runs on the
				// returned numbers.
				if (ValidatorUtil.isValidList(lists.getList())) {
					EnterpriseQualificationActivity.this.lists.addAll(lists.getList());
				}
				adapter.notifyDataSetChanged();
				// Reaching the last page shows the load-done toast and drops the bottom direction.
				if (lists.getPageNumber() == lists.getTotalPage()) {
					ToastUtil.show(activity, getString(R.string.hint_load_done));
					pullRefreshView.setDirection(SwipeRefreshLayoutDirection.TOP);
				} else {
					pullRefreshView.setDirection(SwipeRefreshLayoutDirection.BOTH);
					currentPage++;
				}
			}

			@Override
			public void onFailure(String headJson, String bodyJson) {
				// currentPage is left unchanged on failure, so the next pull asks for the same
				// page again.
				pullRefreshView.setRefreshing(false);
			}

			@Override
			public void onError(String headJson, String bodyJson) {
				pullRefreshView.setRefreshing(false);
			}
		});
	}

	@OnItemClick(R.id.gridView)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		QualificationInfo honor = (QualificationInfo) parent.getItemAtPosition(position);

		Bundle b = new Bundle();
		// The detail screen reads this value under the same "pkid" key to build its URL.
		b.putString("pkid", honor.getPkid());

		IntentUtil.toNewActivity(activity, EnterpriseQualificationDetailesActivity.class, b, false);
	}
}
