/*
 * Shows a pull-to-refresh, paged list of commodities from the commodity endpoint, filtered by the
 * intent extras and sortable by three radio buttons. loadData sends page 1 and replaces the list.
 * onLoadMore sends currentPage and appends. Both read the same params map, so filters and sort
 * keys that are set once carry into later pages. Each sort click builds a fresh params map holding
 * only the column and direction, then reloads through loadData, which adds the filters. Tapping a
 * row opens its detail screen, and a non-cancelled reply from that screen is passed on.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.CommodityAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.Commoditys;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialSalesPromotionActivity extends BaseActivity implements
		ListViewWidget.ListViewWidgetListener {
	/**
	 * Backing list shared with the adapter; loadData replaces its contents and onLoadMore appends,
	 * each followed by notifyDataSetChanged.
	 */
	private List<CommodityInfo> lists = new ArrayList<CommodityInfo>();
	private CommodityAdp adapter;
	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	@ViewInject(R.id.btnTT)
	private RadioButton btnTT;
	@ViewInject(R.id.btnSL)
	private RadioButton btnSL;
	@ViewInject(R.id.btnJG)
	private RadioButton btnJG;

	/**
	 * Request parameters shared by loadData and onLoadMore; the sort handlers replace it with a
	 * new map, which drops every key left by earlier requests.
	 */
	private Map<String, String> params;
	private String pkid;
	/**
	 * Next page onLoadMore will request: set to 1 by a successful refresh, then incremented after
	 * each response that is not the last page, e.g. page 1 of 3 leaves it at 2.
	 */
	private Integer currentPage = 1;
	private UserInfo userinfo;

	/**
	 * Mode from the intent extra, 0 when absent: 1, 2 and 3 pick fixed filters, and any other
	 * value sends whichever of pkid, fk_member_information_id and content are set.
	 */
	private int number;

	/**
	 * Direction value each column's next request will send, 0 or 1; the show methods send it and
	 * then flip it, and onCheckedChanged resets it to 0 when its button becomes checked.
	 */
	private int SORTT = 0;
	private int SORTJ = 0;
	private int SORTS = 0;
	private String fk_member_information_id;
	/**
	 * Search text from the f_co_name extra; when set it fills the search box and is sent as a
	 * filter in the default mode.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pkid = getIntent().getStringExtra("pkid");
		number = getIntent().getIntExtra("number", 0);
		fk_member_information_id = getIntent().getStringExtra(
				"fk_member_information_id");
		content = getIntent().getStringExtra("f_co_name");

		initView();
	}

	private void initView() {
		userinfo = getUserInfo();
		// The inherited activity reference must be set before it is handed to the adapter and to
		// the requests below.
		activity = this;

		createChildView(R.layout.activity_commodity);
		showSearch();
		if (ValidatorUtil.isValidString(content)) {
			editSearch.setText(content);
		}
		// With no input type the box cannot be typed into, so a tap only triggers GoToSearch.
		editSearch.setInputType(InputType.TYPE_NULL);
		editSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToSearch();
			}

		});

		showSearchBtn();
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GoToSearch();
			}
		});

		adapter = new CommodityAdp(activity, lists);

		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);

		// The map must exist before loadData writes its filters into it.
		params = new HashMap<String, String>();
		loadData();
	}

	/**
	 * With no search text, opens SearchActivity carrying both ids; when this screen already holds
	 * search text it finishes instead of stacking another search.
	 */
	public void GoToSearch() {
		if (!ValidatorUtil.isValidString(content)) {
			Bundle bundle = new Bundle();
			bundle.putString("fk_member_information_id",
					fk_member_information_id);
			bundle.putString("pkid", pkid);
			IntentUtil.toNewActivity(activity, SearchActivity.class, bundle,
					true);
		} else {
			finish();
		}
	}

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();

		// Filters are put into the shared map without clearing it, so the keys from a sort click
		// stay next to them.
		if (number == 1) {
			params.put("ts_type_column", "price");
			params.put("b2bb2ctype", "b2b");
		} else if (number == 2) {
			params.put("fk_member_information_id", pkid);
			params.put("ts_type_column", "price");
		} else if (number == 3) {
			params.put("ts_type_column", "price");
			params.put("b2bb2ctype", "b2c");
		} else {
			params.put("ts_type_column", "price");
			if (ValidatorUtil.isValidString(pkid)) {
				params.put("pkid", pkid);
			}
			if (ValidatorUtil.isValidString(fk_member_information_id)) {
				params.put("fk_member_information_id", fk_member_information_id);
			}
			if (ValidatorUtil.isValidString(content)) {
				params.put(Const.PARAM_F_CO_NAME, content);
			}
		}
		// A refresh always asks for the first page, whatever currentPage holds.
		params.put("pageNumber", "1");
		HttpRequest.request(activity, Const.URL_COMMODITY, params,
				new HttpRequest.RequestListener() {
					@Override
					public void onSuccess(String status, String data) {
						Log.d("dingwj", data);
						currentPage = 1;
						closeBar();
						showChildPage();
						listView.stopRefresh();
						Commoditys result = new Gson().fromJson(data,
								Commoditys.class);
						// When ValidatorUtil rejects the list, the empty page is shown and lists
						// is not cleared.
						if (!ValidatorUtil.isValidList(result.getList())) {
							showEmptyPage();
						} else {
							lists.clear();
							lists.addAll(result.getList());
							adapter.notifyDataSetChanged();
							// An equal page number and total page count mean nothing more is left
							// to load, so pull-to-load is disabled; otherwise currentPage moves
							// past the page just shown, e.g. from 1 to 2.
							if (result.getPageNumber() == result.getTotalPage()) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
								currentPage++;
							}
						}
					}

					@Override
					public void onFailure(String error, String data) {
						// Failures show the failed page and still stop the refresh indicator
						// started by the pull.
						showFailedPage();
						listView.stopRefresh();
					}

					@Override
					public void onError(String error, String data) {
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
		// Re-applies the same mode filters as loadData; the shared map still holds any sort keys.
		if (number == 1) {
			params.put("ts_type_column", "price");
			params.put("b2bb2ctype", "b2b");
		} else if (number == 2) {
			params.put("fk_member_information_id", pkid);
			params.put("ts_type_column", "price");
		} else if (number == 3) {
			params.put("ts_type_column", "price");
			params.put("pageNumber", "1");
			params.put("b2bb2ctype", "b2c");
		} else {
			params.put("ts_type_column", "price");
			if (ValidatorUtil.isValidString(pkid)) {
				params.put("pkid", pkid);
			}
			if (ValidatorUtil.isValidString(fk_member_information_id)) {
				params.put("fk_member_information_id", fk_member_information_id);
			}
			if (ValidatorUtil.isValidString(content)) {
				params.put(Const.PARAM_F_CO_NAME, content);
			}
		}
		// Overwrites any pageNumber written above, so the request asks for currentPage.
		params.put("pageNumber", currentPage.toString());
		HttpRequest.request(activity, Const.URL_COMMODITY, params,
				new HttpRequest.RequestListener() {
					@Override
					public void onSuccess(String status, String data) {
						listView.stopLoadMore();
						Commoditys result = new Gson().fromJson(data,
								Commoditys.class);
						// Rows are appended to the existing list; a rejected list adds nothing,
						// but paging state is still updated from the response.
						if (ValidatorUtil.isValidList(result.getList())) {
							lists.addAll(result.getList());
						}
						adapter.notifyDataSetChanged();
						// Reaching the last page also shows the load-done hint.
						if (result.getPageNumber() == result.getTotalPage()) {
							ToastUtil.show(activity,
									getString(R.string.hint_load_done));
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
							currentPage++;
						}
					}

					@Override
					public void onFailure(String error, String data) {
						// currentPage is not advanced on failure, so the next load-more asks for
						// the same page again.
						listView.stopLoadMore();
					}

					@Override
					public void onError(String error, String data) {
						listView.stopLoadMore();
					}

				});
	}

	/**
	 * Handles only the button that becomes checked: all three icons go back to the unsorted
	 * drawable, and that button's direction resets to 0. A RadioButton toggles before its click
	 * listener runs, so switching to a new column always sends 0 first.
	 */
	@OnCompoundButtonCheckedChange({ R.id.btnJG, R.id.btnSL, R.id.btnTT })
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.ic_no_sort);
			// setCompoundDrawables draws with the bounds already on the drawable, so they are set
			// here to its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnTT.setCompoundDrawables(null, null, drawable, null);
			btnJG.setCompoundDrawables(null, null, drawable, null);
			btnSL.setCompoundDrawables(null, null, drawable, null);
			switch (buttonView.getId()) {
			case R.id.btnTT:
				SORTT = 0;
				break;
			case R.id.btnJG:
				SORTJ = 0;
				break;
			case R.id.btnSL:
				SORTS = 0;
				break;
			default:
				break;
			}
		}
	}

	@OnClick(R.id.btnTT)
	private void OnClickTT(View v) {
		showTT();
	}

	@OnClick(R.id.btnSL)
	private void OnClickSL(View v) {
		showSL();
	}

	@OnClick(R.id.btnJG)
	private void OnClickJG(View v) {
		showJG();
	}

	/**
	 * Sorts by the PARAM_TD column, flipping the direction after it is sent. First tap sends 0,
	 * shows ic_asc and sets SORTT to 1. A second tap on the same button sends 1, shows ic_desc and
	 * resets SORTT to 0.
	 */
	private void showTT() {
		Drawable drawable;
		params = new HashMap<String, String>();
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_TD);
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTT));
		loadData();
		if (SORTT == 0) {
			drawable = this.getResources().getDrawable(R.drawable.ic_asc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnTT.setCompoundDrawables(null, null, drawable, null);
			SORTT = 1;
		} else {
			drawable = this.getResources().getDrawable(R.drawable.ic_desc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnTT.setCompoundDrawables(null, null, drawable, null);
			SORTT = 0;
		}
	}

	/**
	 * Same as showTT for the PARAM_XL column, using SORTS.
	 */
	private void showSL() {
		Drawable drawable;
		params = new HashMap<String, String>();
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_XL);
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTS));
		loadData();
		if (SORTS == 0) {
			drawable = this.getResources().getDrawable(R.drawable.ic_asc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnSL.setCompoundDrawables(null, null, drawable, null);
			SORTS = 1;
		} else {
			drawable = this.getResources().getDrawable(R.drawable.ic_desc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnSL.setCompoundDrawables(null, null, drawable, null);
			SORTS = 0;
		}
	}

	/**
	 * Same as showTT for the PARAM_JG column, using SORTJ.
	 */
	private void showJG() {
		Drawable drawable;
		params = new HashMap<String, String>();
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_JG);
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTJ));
		loadData();
		if (SORTJ == 0) {
			drawable = this.getResources().getDrawable(R.drawable.ic_asc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnJG.setCompoundDrawables(null, null, drawable, null);
			SORTJ = 1;
		} else {
			drawable = this.getResources().getDrawable(R.drawable.ic_desc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnJG.setCompoundDrawables(null, null, drawable, null);
			SORTJ = 0;
		}
	}

	/**
	 * Opens the detail screen with the row's pkid as cipkid and its ppkid as pkid, using request
	 * code 10101 so onActivityResult can recognise the reply.
	 */
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommodityInfo info = (CommodityInfo) parent
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("cipkid", info.getPkid());
		bundle.putString("pkid", info.getPpkid());
		IntentUtil.toNewActivityForResult(activity,
				CommodityDetailesActivity.class, bundle, false, 10101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored completely, including the super call.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 10101:
				// A non-cancelled reply from the detail screen is forwarded through IntentUtil
				// with code 10101.
				IntentUtil.ActivitySetResult(activity, null, 10101);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
