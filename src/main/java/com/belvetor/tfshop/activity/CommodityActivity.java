/*
 * Shows a pull-to-refresh, page-by-page list of commodities fetched from Const.URL_COMMODITY, with
 * the query shape chosen by the "number" intent extra. onCreate copies the intent extras into
 * fields, and initView wires the search bar and the list before making the first loadData call.
 * onRefresh reloads page 1 and onLoadMore appends the page held in currentPage. Both request paths
 * write into one shared params map, which the three sort buttons swap for a fresh map carrying
 * order keys before they reload. Tapping a row opens the detail screen under request code 10101.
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

public class CommodityActivity extends BaseActivity implements
		ListViewWidget.ListViewWidgetListener {

	/**
	 * Backing list shared with the adapter; the callbacks change it in place and then notify the
	 * adapter.
	 */
	private List<CommodityInfo> lists = new ArrayList<CommodityInfo>();
	private CommodityAdp adapter;
	/**
	 * Request parameters reused across loadData and onLoadMore, so keys put by an earlier call
	 * stay until a sort button replaces the whole map.
	 */
	private Map<String, String> params;
	/**
	 * Next page number for onLoadMore; a successful page-1 load resets it to 1 and then bumps it
	 * to 2 when more pages exist.
	 */
	private Integer currentPage = 1;
	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	private String pkid, fk_ms_ategory_id, fk_member_information_id,shopId;
	private UserInfo userinfo;

	/**
	 * Query mode from the intent, 0 when absent; values 1 to 5 pick fixed parameter sets and
	 * anything else falls through to the optional-filter branch.
	 */
	private int number;
	/**
	 * Order value to send next for the time, price and sales columns, toggled between 0 and 1 on
	 * each click.
	 */
	private int SORTT = 0, SORTJ = 0, SORTS = 0;

	private String content;
	@ViewInject(R.id.btnTT)
	private RadioButton btnTT;
	@ViewInject(R.id.btnJG)
	private RadioButton btnJG;
	@ViewInject(R.id.btnSL)
	private RadioButton btnSL;

	/**
	 * When this equals "main" the search bar is hidden and a fixed title is shown instead.
	 */
	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pkid = getIntent().getStringExtra("pkid");
		fk_ms_ategory_id = getIntent().getStringExtra("fk_ms_ategory_id");
		// shopId and fk_member_information_id are read from the same extra; only mode 4 sends
		// shopId.
		shopId =  getIntent().getStringExtra("fk_member_information_id");

		number = getIntent().getIntExtra("number", 0);
		fk_member_information_id = getIntent().getStringExtra(
				"fk_member_information_id");
		content = getIntent().getStringExtra("f_co_name");
		from = getIntent().getExtras().getString("from");

		initView();

	}

	private void initView() {
		userinfo = getUserInfo();
		activity = this;
		createChildView(R.layout.activity_commodity);
 
		
		if ("main".equals(from)) {
		 	hideSearch();
		 	setTitleTxt("商品列表");
		}else {
			showSearch();
		}
		
		if (ValidatorUtil.isValidString(content)) {
			editSearch.setText(content);
		} 
		
		// TYPE_NULL keeps the soft keyboard from opening, so the field acts as a button that
		// routes to GoToSearch.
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
			public void onClick(View v) {
				 GoToSearch();
			}
		});
		 
		adapter = new CommodityAdp(activity, lists);
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
		params = new HashMap<String, String>();
		loadData();
		 
	}
 

	/**
	 * With no search text, opens SearchActivity carrying the member id and pkid; if this screen
	 * was opened with search text, it finishes instead, returning to whatever started it.
	 */
	public void GoToSearch() {

		if (!ValidatorUtil.isValidString(content)) {
			Bundle bundle = new Bundle();
			bundle.putString("fk_member_information_id", fk_member_information_id);
			bundle.putString("pkid", pkid);
			IntentUtil.toNewActivity(activity, SearchActivity.class, bundle, true);
		} else {
			finish();
		}
	}

	/**
	 * Shows the progress bar and fills params for the current mode, putting page 1 in every mode
	 * except 5, which adds no page key of its own; a logged-in user's pkid is added as loginGuid.
	 */
	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		if (number == 1) {
			params.put("fk_member_information_id", pkid);
			params.put("ts_type_column", "ud");
			params.put("pageNumber", "1");
		} else if (number == 2) {
			params.put("fk_member_information_id", pkid);
			params.put("pageNumber", "1");
		} else if (number == 3) {
			params.put("f_mi_type", "3");
			params.put("pageNumber", "1");
		} else if (number == 4) {
			params.put("fk_ms_ategory_id", fk_ms_ategory_id);
			params.put("fk_member_information_id", shopId);
			params.put("pageNumber", "1");
		} else if (number == 5) {
			params.put("pkid", pkid);
			params.put("b2bb2ctype", "b2c");
		} else {
			params.put("pageNumber", "1");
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

		if (userinfo != null) {
			params.put("loginGuid", userinfo.getPkid());
		}

		HttpRequest.request(activity, Const.URL_COMMODITY, params,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String tag, String object) {
						Log.d("ding", object);
						// Page 1 has just arrived, so paging restarts; with pageNumber 1 and
						// totalPage 3 the code below leaves currentPage at 2 for the next
						// load-more.
						currentPage = 1;
						closeBar();
						showChildPage();
						listView.stopRefresh();
						Commoditys commoditys = new Gson().fromJson(object,
								Commoditys.class);
						// Only a non-empty list replaces the shown rows; an empty one switches to
						// the empty page instead.
						if (ValidatorUtil.isValidList(commoditys.getList())) {
							lists.clear();
							lists.addAll(commoditys.getList());
							adapter.notifyDataSetChanged();
							// Equal page and total means no further pages, so pull-to-load is
							// turned off.
							if (commoditys.getPageNumber() == commoditys
									.getTotalPage()) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
								currentPage++;
							}
						} else {
							showEmptyPage();
						}
					}

					@Override
					public void onFailure(String tag, String message) {
						showFailedPage();
						listView.stopRefresh();
					}

					@Override
					public void onError(String tag, String message) {
						showFailedPage();
						listView.stopRefresh();
					}
				});

	}

	@Override
	public void onRefresh() {
		loadData();
	}

	/**
	 * Appends the next page. The mode branches set their filter keys, then the pageNumber put
	 * after them overrides any page value, so every mode, including 1 and 5, asks for currentPage.
	 */
	@Override
	public void onLoadMore() {

		if (number == 1) {
			params.put("fk_member_information_id", pkid);
			params.put("ts_type_column", "ud");
		} else if (number == 2) {
			params.put("fk_member_information_id", pkid);
			params.put("pageNumber", currentPage.toString());
		} else if (number == 3) {
			params.put("f_mi_type", "3");
			params.put("pageNumber", currentPage.toString());
		} else if (number == 4) {
			params.put("fk_ms_ategory_id", fk_ms_ategory_id);
			params.put("pageNumber", currentPage.toString());
		} else if (number == 5) {
			params.put("pkid", pkid);
			params.put("b2bb2ctype", "b2c");

		} else {
			params.put("pageNumber", currentPage.toString());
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

		params.put("pageNumber", currentPage.toString());

		HttpRequest.request(activity, Const.URL_COMMODITY, params,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String tag, String object) {
						listView.stopLoadMore();
						Commoditys commoditys = new Gson().fromJson(object,
								Commoditys.class);
						if (ValidatorUtil.isValidList(commoditys.getList())) {
							lists.addAll(commoditys.getList());
						}
						// Example: with currentPage 2 and totalPage 3 the response reports page 2,
						// which differs from 3, so currentPage becomes 3; the next response
						// reports page 3, the toast shows and loading more stops.
						adapter.notifyDataSetChanged();
						if (commoditys.getPageNumber() == commoditys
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
					public void onFailure(String tag, String message) {
						listView.stopLoadMore();
					}

					@Override
					public void onError(String tag, String message) {
						listView.stopLoadMore();
					}
				});
	}

	/**
	 * Fires when a sort button becomes checked: all three icons go back to the neutral drawable,
	 * sized as a square of its minimum width, and the newly checked column's order resets to 0 so
	 * its first click sends order 0.
	 */
	@OnCompoundButtonCheckedChange({ R.id.btnTT, R.id.btnSL, R.id.btnJG })
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			Drawable drawableTT = getResources().getDrawable(
					R.drawable.ic_no_sort);
			drawableTT.setBounds(0, 0, drawableTT.getMinimumWidth(),
					drawableTT.getMinimumWidth());
			btnTT.setCompoundDrawables(null, null, drawableTT, null);
			btnJG.setCompoundDrawables(null, null, drawableTT, null);
			btnSL.setCompoundDrawables(null, null, drawableTT, null);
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
			}
		}
	}

	/**
	 * Replaces params with a map holding only the time-order keys, so filters left by earlier
	 * loads are dropped before loadData adds the mode keys back. The value sent is the one before
	 * the toggle: the first click sends 0 and shows the ascending icon, the next sends 1 and shows
	 * the descending icon.
	 */
	private void showTT() {
		params = new HashMap<String, String>();
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_TD);
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTT));
		loadData();
		if (SORTT == 0) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_asc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnTT.setCompoundDrawables(null, null, drawable, null);
			SORTT = 1;
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_desc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnTT.setCompoundDrawables(null, null, drawable, null);
			SORTT = 0;
		}

	}

	/**
	 * Same pattern as showTT for the sales column, driven by SORTS.
	 */
	private void showSL() {
		params = new HashMap<String, String>();
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_XL);
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTS));
		loadData();
		if (SORTS == 0) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_asc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnSL.setCompoundDrawables(null, null, drawable, null);
			SORTS = 1;
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_desc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnSL.setCompoundDrawables(null, null, drawable, null);
			SORTS = 0;
		}
	}

	/**
	 * Same pattern as showTT for the price column, driven by SORTJ.
	 */
	private void showJG() {
		params = new HashMap<String, String>();
		params.put(Const.PARAM_ORDERITEM, Const.PARAM_JG);
		params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTJ));
		loadData();
		if (SORTJ == 0) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_asc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnJG.setCompoundDrawables(null, null, drawable, null);
			SORTJ = 1;
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_desc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnJG.setCompoundDrawables(null, null, drawable, null);
			SORTJ = 0;
		}
	}

	@OnClick(value = { R.id.btnTT })
	private void OnClickTT(View view) {
		showTT();
	}

	@OnClick(value = { R.id.btnSL })
	private void OnClickSL(View view) {
		showSL();
	}

	@OnClick(value = { R.id.btnJG })
	private void OnClickJG(View view) {
		showJG();
	}

	/**
	 * Opens the detail screen with the row's pkid as "cipkid" and its ppkid as "pkid", under
	 * request code 10101, which onActivityResult checks.
	 */
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommodityInfo info = (CommodityInfo) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("cipkid", info.getPkid());
		bundle.putString("pkid", info.getPpkid());
		IntentUtil.toNewActivityForResult(activity,
				CommodityDetailesActivity.class, bundle, false, 10101);
	}

	/**
	 * Canceled results are ignored entirely, including the super call; a non-canceled result for
	 * request 10101 leads to IntentUtil.ActivitySetResult with no data and code 10101.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 10101) {
				IntentUtil.ActivitySetResult(activity, null, 10101);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
