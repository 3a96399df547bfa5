/*
 * Lists the user's invoices page by page from the invoicelist endpoint, with pull-to-refresh and
 * load-more through ListViewWidget. loadData always requests page 1 and replaces the contents of
 * the shared mInvoiceInfos list, while onLoadMore appends the page held in mCurrentPage. Both
 * update the single InvoiceAdp bound in initView. The add button opens EditInvoiceActivity under
 * request code 6006, and any non-cancelled result for that code reloads from page 1.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.InvoiceAdp;
import com.belvetor.tfshop.model.Invoice;
import com.belvetor.tfshop.model.InvoiceInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceActivity extends BaseActivity implements
		ListViewWidget.ListViewWidgetListener {

	@ViewInject(R.id.list_invoice)
	ListViewWidget mInvoiceList;
	private UserInfo mUserInfo;
	private List<InvoiceInfo> mInvoiceInfos;
	private InvoiceAdp mInvoiceAdp;
	/**
	 * Holds the next page to fetch for load-more. Each successful refresh resets it to 1, and it
	 * advances only while the server's pageNumber differs from totalPage.
	 */
	private Integer mCurrentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserInfo = getUserInfo();
		initView();
	}

	public void initView() {
		createChildView(R.layout.activity_invoice);
		setTitleTxt(R.string.title_invoice);
		showChildPage();

		mInvoiceInfos = new ArrayList<InvoiceInfo>();
		// The adapter wraps this same list object, so the rows change through clear/addAll on the
		// list followed by notifyDataSetChanged.
		mInvoiceAdp = new InvoiceAdp(activity, mInvoiceInfos);
		mInvoiceList.setAdapter(mInvoiceAdp);
		mInvoiceList.setListViewWidgetListener(this);
		mInvoiceList.setPullRefreshEnable(true);

		showBtnAdd();
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle mBundle = new Bundle();
				IntentUtil.toNewActivityForResult(activity,
						EditInvoiceActivity.class, mBundle, false,
						6006);
			}
		});

		loadData();
	}

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		UserInfo userInfo = getUserInfo();
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginGuid", userInfo.getPkid());
		map.put("pageNumber", "1");
		HttpRequest.request(activity, "invoicelist", map,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String msg, String json) {
						// This reset comes before the increment below, so a refresh restarts
						// paging even after earlier load-more calls have advanced the counter.
						mCurrentPage = 1;
						closeBar();
						showChildPage();
						Log.i("ding", json);
						mInvoiceList.stopRefresh();
						Gson gson = new Gson();
						Invoice mInvoice = gson.fromJson(json, Invoice.class);

						// An empty first page shows the empty page but leaves mInvoiceInfos and
						// the adapter as they were.
						if (!ValidatorUtil.isValidList(mInvoice.getList())) {
							showEmptyPage();
						} else {
							mInvoiceInfos.clear();
							mInvoiceInfos.addAll(mInvoice.getList());
							mInvoiceAdp.notifyDataSetChanged();
							// For example, with totalPage 3: a refresh loads page 1 and leaves
							// mCurrentPage at 2. Load-more fetches page 2 and moves the counter to
							// 3. Fetching page 3 then matches totalPage, so load-more is turned
							// off.
							if (mInvoice.getPageNumber().equals(
									mInvoice.getTotalPage())) {
								mInvoiceList.setPullLoadEnable(false);
							} else {
								mInvoiceList.setPullLoadEnable(true);
								mCurrentPage++;
							}
						}
					}

					@Override
					public void onFailure(String msg, String json) {
						showFailedPage();
						mInvoiceList.stopRefresh();
					}

					@Override
					public void onError(String msg, String json) {
						showFailedPage();
						mInvoiceList.stopRefresh();
					}
				});
	}

	@Override
	public void onLoadMore() {
		Map<String, String> map = new HashMap<String, String>();
		// Uses the user info captured in onCreate, not a fresh getUserInfo() call as loadData
		// does.
		map.put("loginGuid", mUserInfo.getPkid());
		map.put("pageNumber", mCurrentPage.toString());
		HttpRequest.request(activity, "invoicelist", map,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String msg, String json) {
						mInvoiceList.stopLoadMore();
						Gson gson = new Gson();
						Invoice mInvoice = gson.fromJson(json, Invoice.class);
						// A page with no items adds nothing, but the page-number check below still
						// runs and can turn off load-more.
						if (ValidatorUtil.isValidList(mInvoice.getList())) {
							mInvoiceInfos.addAll(mInvoice.getList());
						}
						mInvoiceAdp.notifyDataSetChanged();
						if (mInvoice.getPageNumber().equals(
								mInvoice.getTotalPage())) {
							ToastUtil.show(activity,
									getString(R.string.hint_load_done));
							mInvoiceList.setPullLoadEnable(false);
						} else {
							mInvoiceList.setPullLoadEnable(true);
							mCurrentPage++;
						}
					}

					@Override
					public void onFailure(String msg, String json) {
						mInvoiceList.stopLoadMore();
					}

					@Override
					public void onError(String msg, String json) {
						mInvoiceList.stopLoadMore();
					}
				});

	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 6006 is acted on; cancelled results and other codes go on to the
		// superclass with no reload.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 6006:
				loadData();
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
