/*
 * Shows a list of suggested goods fetched from the guess-like endpoint, under a read-only search
 * box. onCreate reads the launching intent's extras, then initView sets up the search bar and
 * calls loadData, which posts the optional login id and fills the list from a JSON array. Tapping
 * the search box or button either opens SearchActivity or closes this screen, depending on whether
 * a search text arrived. Tapping a row opens CommodityDetailesActivity for that item.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.GuessLikeAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.GuessLikeInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessLikeActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

	@ViewInject(R.id.listView)
	private ListViewWidget listView;
	@ViewInject(R.id.radioGroup)
	private RadioGroup radioGroup;
	private GuessLikeAdapter adapter;
	private List<GuessLikeInfo> list = new ArrayList<GuessLikeInfo>();
	private UserInfo userinfo;
	private String pkid;
	private String fk_member_information_id; 
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read before the layout is built, and each may be null if the caller did
		// not set it. content is only shown in the search box when it is a valid string.
		pkid = getIntent().getStringExtra("pkid");
		fk_member_information_id = getIntent().getStringExtra("fk_member_information_id");
		content = getIntent().getStringExtra("f_co_name");
		createChildView(R.layout.activity_commodity);
		initView();
	}
	private void initView() {
		userinfo=getUserInfo();
		activity=this;
		showChildPage();
		showSearch();
		if (ValidatorUtil.isValidString(content)) {
			editSearch.setText(content);
		}
		// TYPE_NULL keeps the soft keyboard from opening, so the field works as a button: a tap
		// goes to GoToSearch and typed input is not accepted.
		editSearch.setInputType(InputType.TYPE_NULL);
		editSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoToSearch();
			}
		});
		showSearchBtn();
		radioGroup.setVisibility(View.GONE);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoToSearch();
			}
		});
		loadData();
	}
	/**
	 * With no incoming search text, the pkid and member id extras are forwarded to SearchActivity.
	 * If this screen was opened with a search text, finish() closes it instead of opening another
	 * search page on top.
	 */
	public void GoToSearch() {
		if (!ValidatorUtil.isValidString(content)) {
			Bundle bundle = new Bundle();
			bundle.putString("fk_member_information_id", fk_member_information_id);
			bundle.putString("pkid", pkid);
			IntentUtil.toNewActivity(activity, SearchActivity.class, bundle,
					true);
		}else {
			finish();
		}
	}
	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		UserInfo userInfo = getUserInfo();
		Map<String, String> map = new HashMap<String, String>();
		// A guest without stored user info still gets the list; loginGuid is just left out of the
		// request.
		if (userInfo!=null) {
			map.put("loginGuid", userInfo.getPkid());
		}
		HttpRequest.request(activity,Const.URL_COMMODITYGUESSLIKE, map, new HttpRequest.RequestListener() {
			
			@Override
			public void onSuccess(String msg, String json) {
				Log.d("ding", json);
				showChildPage();
				Gson gson = new Gson();
				// The response body is parsed as a bare JSON array of GuessLikeInfo. A null or
				// empty result shows the empty page; otherwise a new adapter is built around the
				// parsed list each time.
				List<GuessLikeInfo> infos = gson.fromJson(
						json, new TypeToken<List<GuessLikeInfo>>() {
						}.getType());
				if (!ValidatorUtil.isValidList(infos)) {
					showEmptyPage();
				} else {
					listView.setAdapter(new GuessLikeAdapter(activity,infos));
				}
			}
			
			@Override
			public void onFailure(String msg, String json) {
				showFailedPage();
			}
			
			@Override
			public void onError(String msg, String json) {
				showFailedPage();
			}
		});
	}
	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Sends the same request as loadData, with no page number. On success it swaps in a new
		// adapter holding the returned list rather than adding to the current rows.
		UserInfo userInfo=getUserInfo();
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginGuid",userInfo.getPkid());
		HttpRequest.request(activity, Const.URL_COMMODITYGUESSLIKE, map, new HttpRequest.RequestListener() {
			
			@Override
			public void onSuccess(String msg, String json) {
				Gson gson = new Gson();
				List<GuessLikeInfo> infos = gson.fromJson(
						json, new TypeToken<List<GuessLikeInfo>>() {
						}.getType());
				if (!ValidatorUtil.isValidList(infos)) {
					showEmptyPage();
				} else {
					listView.setAdapter(new GuessLikeAdapter(activity,infos));
				}
			}
			
			@Override
			public void onFailure(String msg, String json) {
				showFailedPage();
			}
			
			@Override
			public void onError(String msg, String json) {
				showFailedPage();
			}
		});
	}
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked row's ppkid is sent as pkid and its own pkid as cipkid. 10101 is the request
		// code under which the detail screen's result comes back.
		GuessLikeInfo info = (GuessLikeInfo) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("pkid", info.getPpkid());
		bundle.putString("cipkid", info.getPkid());
		IntentUtil.toNewActivityForResult(activity,
				CommodityDetailesActivity.class, bundle, false, 10101);
	}
}
