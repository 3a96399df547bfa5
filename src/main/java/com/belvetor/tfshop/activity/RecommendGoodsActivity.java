/*
 * Shows a searchable, sortable, paged list of commodities from Const.URL_COMMODITY, always with
 * ts_type_column set to special. The launching intent supplies pkid, fk_member_information_id, a
 * name filter and a number that picks which filter keys loadData and onLoadMore write into the
 * shared params map. loadData fetches page 1 and replaces lists, and onLoadMore appends the page
 * held in currentPage. The three sort buttons rebuild params with an order item and direction
 * before reloading. Tapping a row opens the detail screen for a result, and a non-cancelled result
 * with request code 10101 is handed to IntentUtil.ActivitySetResult.
 */
package com.belvetor.tfshop.activity;

import android.app.Activity;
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

public class RecommendGoodsActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

	@ViewInject(value = R.id.listView)
	private ListViewWidget listView;

	@ViewInject(value = R.id.btnTT)
	private RadioButton btnTT;
	@ViewInject(value = R.id.btnJG)
	private RadioButton btnJG;
	@ViewInject(value = R.id.btnSL)
	private RadioButton btnSL;

	/**
	 * Backing list given to the adapter; loadData clears and refills it, and onLoadMore appends to
	 * it.
	 */
	private List<CommodityInfo> lists = new ArrayList<CommodityInfo>();
	private CommodityAdp adapter;

	private String pkid, fk_member_information_id, content;
	// 获取出来的页数
	private Integer currentPage = 1;
	// 用户信息
	private UserInfo userinfo;

	/**
	 * Kept between requests, so keys put by earlier calls stay in place; only the sort handlers
	 * replace the map, which drops the previous sort keys.
	 */
	private Map<String, String> params;

	/**
	 * Order type each sort button sends on its next click, 0 or 1; every click sends the current
	 * value and then flips it.
	 */
	private int SORTT = 0, SORTJ = 0, SORTS = 0;
	/**
	 * Filter mode from the intent, 0 when absent: 1 adds b2b, 2 sends pkid as
	 * fk_member_information_id, 3 adds b2c, and any other value adds whichever of pkid,
	 * fk_member_information_id and content are non-empty.
	 */
	private int number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pkid = getIntent().getStringExtra("pkid");
		number = getIntent().getIntExtra("number", 0);
		fk_member_information_id = getIntent().getStringExtra("fk_member_information_id");

		content = getIntent().getStringExtra("f_co_name");

		initView();

	}

	private void initView() {
		userinfo = getUserInfo();
		activity = this;
		createChildView(R.layout.activity_commodity);

		showSearch();

		if (ValidatorUtil.isValidString(content)) {
			editSearch.setText(content);
		}
		// TYPE_NULL keeps the soft keyboard from opening, so the box acts as a button that leads
		// to GoToSearch.
		editSearch.setInputType(InputType.TYPE_NULL);
		editSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
		// Created before loadData, which writes its filter keys into this map.
		params = new HashMap<String, String>();
		loadData();
	}

	public void GoToSearch() {
		// Without a name filter, a new SearchActivity is opened with the two ids; with one, this
		// screen simply finishes.
		if (!ValidatorUtil.isValidString(content)) {
			Bundle bundle = new Bundle();
			bundle.putString("fk_member_information_id", fk_member_information_id);
			bundle.putString("pkid", pkid);
			IntentUtil.toNewActivity(activity, SearchActivity.class, bundle, true);
		} else {
			finish();
		}
	}

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		if (number == 1) {
			params.put("ts_type_column", "special");
			params.put("b2bb2ctype", "b2b");
		}else if(number==2){
			params.put("ts_type_column", "special");
			params.put("fk_member_information_id", pkid);
		}else if(number==3){
			params.put("ts_type_column", "special");
			params.put("b2bb2ctype", "b2c");
		} else {

			params.put("ts_type_column", "special");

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
		// The first load always asks for page 1, overwriting any pageNumber left by onLoadMore.
		params.put("pageNumber", "1");
		    HttpRequest.request(activity, Const.URL_COMMODITY, params, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String code, String message) {
				Log.d("dingwj", message);
				// Restarts at 1 and is raised to 2 below only when more pages exist: pageNumber 1
				// of totalPage 3 leaves 2, while 1 of 1 leaves 1 with loading more off.
				currentPage = 1;
				closeBar();
				showChildPage();
				listView.stopRefresh();

				Commoditys info = new Gson().fromJson(message, Commoditys.class);
				// On an empty result lists is not cleared; the empty page is shown instead.
				if (!ValidatorUtil.isValidList(info.getList())) {
					showEmptyPage();
				} else {
					lists.clear();
					lists.addAll(info.getList());
					adapter.notifyDataSetChanged();
					if (info.getPageNumber() == info.getTotalPage()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
						currentPage = currentPage + 1;
					}
				}
			}

			@Override
			public void onFailure(String code, String message) {
				// The refresh indicator is stopped on failure as well as on success.
				showFailedPage();
				listView.stopRefresh();
			}

			@Override
			public void onError(String code, String message) {
				showFailedPage();
				listView.stopRefresh();
			}
		});
	}

	@Override
	public void onRefresh() {
		// Reloads page 1 with the current params, so a chosen sort order is kept.
		loadData();
	}

	@Override
	public void onLoadMore() {
		if (number == 1) {
			params.put("ts_type_column", "special");
			params.put("b2bb2ctype", "b2b");
		}else if(number==2){
			params.put("ts_type_column", "special");
			params.put("fk_member_information_id", pkid);
		}else if(number==3){
			params.put("ts_type_column", "special");
			params.put("pageNumber","1");
			params.put("b2bb2ctype", "b2c");
		} else {

			params.put("ts_type_column", "special");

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
		// currentPage was advanced by the last successful response, so this asks for the next
		// page; this value replaces any pageNumber put above.
		params.put("pageNumber", currentPage.toString());
		HttpRequest.request(activity, Const.URL_COMMODITY, params, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String code, String message) {
				listView.stopLoadMore();
				Commoditys info = new Gson().fromJson(message, Commoditys.class);
				if (ValidatorUtil.isValidList(info.getList())) {
					lists.addAll(info.getList());
				}
				adapter.notifyDataSetChanged();
				// Example: with totalPage 3, page 2 moves currentPage to 3, and page 3 ends paging
				// with a toast and loading more switched off.
				if (info.getPageNumber() == info.getTotalPage()) {
					ToastUtil.show(activity, getString(R.string.hint_load_done));
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
					currentPage = currentPage + 1;
				}
			}

			@Override
			public void onFailure(String code, String message) {
				// currentPage is left unchanged, so the next pull-up asks for the same page again.
				listView.stopLoadMore();
			}

			@Override
			public void onError(String code, String message) {
				listView.stopLoadMore();
			}
		});
	}

	@OnCompoundButtonCheckedChange(value = { R.id.btnTT, R.id.btnJG, R.id.btnSL })
	public void onCheckedChanged(CompoundButton btn, boolean b) {
		// Only the newly checked button is handled; the unchecked event of the previous one is
		// ignored.
		if (b == false) {
			return;
		}
		// One neutral icon instance is set on all three buttons, clearing the arrow of the
		// previous sort.
		Drawable downDrawable = getResources().getDrawable(R.drawable.ic_no_sort);
		downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
		btnTT.setCompoundDrawables(null, null, downDrawable, null);
		btnJG.setCompoundDrawables(null, null, downDrawable, null);
		btnSL.setCompoundDrawables(null, null, downDrawable, null);

		// A radio button's checked change runs before its click handler, so switching to another
		// button resets its order type to 0 and its click then sends 0.
		switch (btn.getId()) {
		case R.id.btnTT:
			SORTT = 0;
			break;

		case R.id.btnJG:
			SORTJ = 0;
			break;

		case R.id.btnSL:
			SORTS = 0;
			break;
		}

	}

	@OnClick(value = { R.id.btnTT })
	private void OnClickTT(View v) {
		showTT();
	}

	private void showTT() {
		// A fresh map drops the other sort keys and any pageNumber; loadData then puts back the
		// filter keys and page 1.
		params = new HashMap<String, String>();
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_TD);
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTT));
		loadData();

		// The arrow matches the type just sent: 0 shows ic_asc and sets SORTT to 1, 1 shows
		// ic_desc and sets it to 0, so repeated clicks send 0, 1, 0.
		if (SORTT == 0) {
			Drawable upDrawable = getResources().getDrawable(R.drawable.ic_asc);
			upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
			btnTT.setCompoundDrawables(null, null, upDrawable, null);
			SORTT = 1;
		} else {
			Drawable downDrawable = getResources().getDrawable(R.drawable.ic_desc);
			downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
			btnTT.setCompoundDrawables(null, null, downDrawable, null);
			SORTT = 0;
		}
	}

	@OnClick(value = { R.id.btnSL })
	private void OnClickSL(View v) {
		showSL();
	}

	/**
	 * Same flow as showTT, with Const.PARAM_XL as order item and SORTS holding the direction.
	 */
	private void showSL() {
		params = new HashMap<String, String>();
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_XL);
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTS));
		loadData();

		if (SORTS == 0) {
			Drawable upDrawable = getResources().getDrawable(R.drawable.ic_asc);
			upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
			btnSL.setCompoundDrawables(null, null, upDrawable, null);
			SORTS = 1;
		} else {
			Drawable downDrawable = getResources().getDrawable(R.drawable.ic_desc);
			downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
			btnSL.setCompoundDrawables(null, null, downDrawable, null);
			SORTS = 0;
		}
	}

	@OnClick(value = { R.id.btnJG })
	private void OnClickJG(View v) {
		showJG();
	}

	/**
	 * Same flow as showTT, with Const.PARAM_JG as order item and SORTJ holding the direction.
	 */
	private void showJG() {
		params = new HashMap<String, String>();
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_JG);
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTJ));
		loadData();

		if (SORTJ == 0) {
			Drawable upDrawable = getResources().getDrawable(R.drawable.ic_asc);
			upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
			btnJG.setCompoundDrawables(null, null, upDrawable, null);
			SORTJ = 1;
		} else {
			Drawable downDrawable = getResources().getDrawable(R.drawable.ic_desc);
			downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
			btnJG.setCompoundDrawables(null, null, downDrawable, null);
			SORTJ = 0;
		}
	}

	@OnItemClick(value = R.id.listView)
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		// The detail screen receives the item's pkid as cipkid and its ppkid as pkid, and is
		// started with request code 10101.
		CommodityInfo info = (CommodityInfo) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("cipkid", info.getPkid());
		bundle.putString("pkid", info.getPpkid());
		IntentUtil.toNewActivityForResult(activity, CommodityDetailesActivity.class, bundle, false,
				10101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns here without reaching super.onActivityResult.
		if (resultCode == Activity.RESULT_CANCELED)
			return;
		// Only the detail screen's result is handed on, with request code 10101 and no intent
		// data.
		if (requestCode == 10101) {
			IntentUtil.ActivitySetResult(activity, null, 10101);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
