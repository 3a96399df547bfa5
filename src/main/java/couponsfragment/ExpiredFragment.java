/*
 * Shows the member's vouchers of type "3" from Const.URL_GETMENBERVOUCHERS in a list that can be
 * pulled to refresh and pulled to load more. initView sets up the adapter over lists, registers
 * this fragment as the list listener and starts loadData. A refresh always fetches page 1 and
 * replaces every row, and load-more fetches currentPage and adds to the end. Successful responses
 * decide whether load-more stays enabled and move currentPage to the next page still to fetch.
 */
package couponsfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetor.tfshop.BaseFragment;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.ExpiredAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.MyCoupons;
import com.belvetor.tfshop.model.MyCouponsInfo;
import com.belvetor.tfshop.model.UserInfo;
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

public class ExpiredFragment extends BaseFragment implements ListViewWidget.ListViewWidgetListener {
	private View view;
	private UserInfo userInfo;
	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	private ExpiredAdapter adapter;
	/**
	 * Backing rows for the adapter, never reassigned: refresh clears and refills it, load-more
	 * appends, and notifyDataSetChanged follows each change.
	 */
	List<MyCouponsInfo> lists = new ArrayList<MyCouponsInfo>();
	/**
	 * Page number the next onLoadMore sends; it starts at 1 and moves only on a successful
	 * response.
	 */
	private Integer currentPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come before initView, which builds on the view created here.
		view = super.onCreateView(inflater, container, savedInstanceState);
		hideTitle();
		initView();
		return view;
	}

	private void initView() {
		createChildView(R.layout.fragment_order_allorder);
		activity = getActivity();
		userInfo = getUserInfo();
		adapter = new ExpiredAdapter(activity,
				lists);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
		loadData();
	}
	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		Log.i("ding", "1234");
		Map<String, String> map = new HashMap<String, String>();
		// loginGuid is sent only when a user is available.
		if (userInfo != null) {
			map.put("loginGuid", userInfo.getPkid());
		}
		// A refresh always restarts from the first page whatever currentPage holds.
		map.put("pageNumber", "1");
		Log.i("ding", "1234");
		map.put("type", "3");
		Log.i("ding", "1234");
		HttpRequest.request(activity, Const.URL_GETMENBERVOUCHERS, map,
				new HttpRequest.RequestListener() {
					@Override
					public void onSuccess(String t, String str) {
						// Reset here rather than at request time, so a refresh that fails leaves
						// the earlier paging in place.
						currentPage = 1;
						closeBar();
						Log.i("ding", str);
						showChildPage();
						listView.stopRefresh();
						MyCoupons couponsInfo = new Gson().fromJson(str,
								MyCoupons.class);
						if (ValidatorUtil.isValidList(couponsInfo.getList())) {
							// A non-empty result replaces the rows. An empty one clears them and turns
							// load-more off.
							lists.clear();
							lists.addAll(couponsInfo.getList());
							adapter.notifyDataSetChanged();
							// Example: a first page with totalPage 2 enables load-more and sets
							// currentPage to 2; a first page with totalPage 1 disables it and
							// leaves currentPage at 1.
							if (couponsInfo.getPageNumber() == couponsInfo
									.getTotalPage()) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
								currentPage++;
							}
						}else{
							lists.clear();
							adapter.notifyDataSetChanged();
							listView.setPullLoadEnable(false);
							showEmptyPage();
						}
					}

					@Override
					public void onFailure(String t, String str) {
						// The earlier rows are not cleared on failure; the refresh indicator is
						// stopped so the list can be pulled again.
						showFailedPage();
						listView.stopRefresh();
					}

					@Override
					public void onError(String t, String str) {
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
		map.put("loginGuid", userInfo.getPkid());
		map.put("pageNumber", currentPage.toString());
		map.put("type", "3");
		HttpRequest.request(activity, Const.URL_GETMENBERVOUCHERS, map,
				new HttpRequest.RequestListener() {
					@Override
					public void onSuccess(String t, String str) {
						listView.stopLoadMore();
						MyCoupons couponsInfo = new Gson().fromJson(str,
								MyCoupons.class);
						if (ValidatorUtil.isValidList(couponsInfo.getList())) {
							lists.addAll(couponsInfo.getList());
						}
						// The adapter is notified whether or not this page had rows.
						adapter.notifyDataSetChanged();
						// Example with totalPage 2: requesting page 2 returns pageNumber 2, which
						// equals totalPage, so the done hint is shown and load-more is turned off
						// without advancing currentPage.
						if (couponsInfo.getPageNumber() == couponsInfo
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
					public void onFailure(String t, String str) {
						// On failure currentPage keeps its value, so the next pull repeats the
						// same page.
						listView.stopLoadMore();
					}

					@Override
					public void onError(String t, String str) {
						listView.stopLoadMore();
					}
				});
	}
}
