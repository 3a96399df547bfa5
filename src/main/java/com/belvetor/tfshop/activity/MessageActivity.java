/*
 * Shows the logged-in user's messages in a pull-to-refresh, pull-to-load-more list, paged from
 * Const.URL_MESSAGELIST. loadData always fetches page 1 and replaces the list contents, while
 * onLoadMore requests currentPage and appends to the list. Both handlers share currentPage and the
 * list instance held by the adapter, so paging only advances after a successful response. Tapping
 * a row passes that MessageInfo to MessageDetailesActivity under the class's simple name as the
 * extra key.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.MessageAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.MessageInfo;
import com.belvetor.tfshop.model.Messages;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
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

public class MessageActivity extends BaseActivity implements
		ListViewWidget.ListViewWidgetListener {

	@ViewInject(R.id.listView)
	private ListViewWidget listView;

	private MessageAdp adapter;
	/**
	 * The adapter is given this same list instance, so it is changed in place and followed by
	 * notifyDataSetChanged rather than being replaced.
	 */
	private List<MessageInfo> lists = new ArrayList<MessageInfo>();

	/**
	 * Holds the next page onLoadMore will request; for example, with 3 total pages it becomes 2
	 * after the first load, then 3, and stops there because the last page is not incremented past.
	 */
	private Integer currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		createChildView(R.layout.activity_xlistview);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setTitleTxt(R.string.title_message);
		adapter = new MessageAdp(activity, lists);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
		// The first fetch runs right away, so the list fills without the user pulling.
		loadData();
	}

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		Map<String, String> param = new HashMap<String, String>();
		UserInfo user = getUserInfo();
		// Without a user there is no loginGuid to send, so the login prompt is shown and this
		// screen closes.
		if (user == null) {
			Utils.IsNoLogin(activity);
			finish();
			return;
		}
		param.put("loginGuid", user.getPkid());
		// Refresh always restarts from the first page, whatever onLoadMore has reached.
		param.put("pageNumber", "1");
		Log.i("ding", user.getPkid());
		HttpRequest.request(activity, Const.URL_MESSAGELIST, param,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String code, String data) {
						// Reset before the possible increment below, so a refresh after several
						// load-mores makes the next load-more ask for page 2 again.
						currentPage = 1;
						closeBar();
						Log.i("ding", data);
						showChildPage();
						listView.stopRefresh();
						Messages history = new Gson().fromJson(data,
								Messages.class);
						// An empty or invalid list shows the empty page and leaves the previous
						// rows in the list.
						if (!ValidatorUtil.isValidList(history.getList())) {
							showEmptyPage();
						} else {
							lists.clear();

							for (MessageInfo index : history.getList()) {
								lists.add(index);
							}
							adapter.notifyDataSetChanged();

							// On the last page pull-up loading is turned off; otherwise it is
							// turned on and the next page number is prepared.
							if (history.getPageNumber() == history
									.getTotalPage()) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
								currentPage++;
							}
						}
					}

					@Override
					public void onFailure(String code, String data) {
						showFailedPage();
						listView.stopRefresh();
					}

					@Override
					public void onError(String code, String data) {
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
		// Unlike loadData, a missing user here only shows the login prompt and keeps the screen
		// open.
		Map<String, String> param = new HashMap<String, String>();
		UserInfo user = getUserInfo();
		if (user == null) {
			Utils.IsNoLogin(activity);
			return;
		}
		param.put("loginGuid", user.getPkid());
		param.put("pageNumber", currentPage.toString());
		HttpRequest.request(activity, Const.URL_MESSAGELIST, param,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String code, String data) {
						listView.stopLoadMore();
						Messages history = new Gson().fromJson(data,
								Messages.class);
						if (ValidatorUtil.isValidList(history.getList())) {
							// Rows are appended, so the pages build up in the order they are
							// received.
							lists.addAll(history.getList());
						}
						adapter.notifyDataSetChanged();

						// Reaching the total page count shows a done hint and disables further
						// pull-up loading.
						if (history.getPageNumber() == history.getTotalPage()) {
							ToastUtil.show(activity,
									getString(R.string.hint_load_done));
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
							currentPage++;
						}
					}

					@Override
					public void onFailure(String code, String data) {
						listView.stopLoadMore();
					}

					@Override
					public void onError(String code, String data) {
						listView.stopLoadMore();
					}
				});
	}

	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row object comes from the adapter, and the key used below must match the one
		// MessageDetailesActivity reads.
		MessageInfo info = (MessageInfo) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable(MessageInfo.class.getSimpleName(), info);
		IntentUtil.toNewActivity(activity, MessageDetailesActivity.class,
				bundle, false);
	}
}
