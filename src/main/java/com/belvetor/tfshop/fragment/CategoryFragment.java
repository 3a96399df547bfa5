/*
 * Shows a two-level category browser: a list of top categories beside a grid of the chosen
 * category's subcategories, with each grid entry filled by a second request. loadData fetches the
 * top categories, selects the first one and starts one detail request per subcategory. Clicking a
 * top category repeats that subcategory step for the clicked entry. clist and cdlist are the lists
 * the two adapters were built on, so they are changed in place and followed by
 * notifyDataSetChanged. The title and search bar are shown, and the message button opens
 * MessageActivity.
 */
package com.belvetor.tfshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.belvetor.tfshop.BaseFragment;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.MainActivity;
import com.belvetor.tfshop.activity.MessageActivity;
import com.belvetor.tfshop.adapter.CategoryAdapter;
import com.belvetor.tfshop.adapter.CategoryDetailsAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CategoryDetails;
import com.belvetor.tfshop.model.Categorys;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BaseFragment {
	@ViewInject(R.id.listCategory)
	private ListView listCategory;
	
	@ViewInject(R.id.listCategoryDetails)
	private GridView listCategoryDetails;
	
	private View view;
	private CategoryAdapter categorylistadapter;
	private CategoryDetailsAdapter categorygridadapter;
	
	/**
	 * clist backs categorylistadapter and cdlist backs categorygridadapter. Both lists are only
	 * cleared and refilled, never reassigned, because each adapter keeps the list instance it was
	 * given in initView.
	 */
	private List<Categorys> clist = new ArrayList<Categorys>();
	private List<CategoryDetails> cdlist = new ArrayList<CategoryDetails>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState);
		initView();
		return view;
	}
	
	private void initView(){
		createChildView(R.layout.fragment_category);
		showTitle();
		// The adapters are built before loadData runs, so its success callback always has adapters
		// to notify.
		categorylistadapter = new CategoryAdapter(activity, clist);
		listCategory.setAdapter(categorylistadapter);
		
		categorygridadapter = new CategoryDetailsAdapter(activity, cdlist);
		listCategoryDetails.setAdapter(categorygridadapter);
		loadData();
		showSearch();
		// The message button opens MessageActivity with an empty bundle.
		btnMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				IntentUtil.toNewActivity(activity, MessageActivity.class, bundle, false);
			}
		});
	}
	
	/**
	 * Written by the detail loop in loadData; once that loop ends it holds cdlist.size() - 1.
	 */
	private int index;
	/**
	 * Requests one subcategory's items, sending its gc code with count 2 and page 1, plus
	 * loginGuid only when getUserInfo returns a user. Several of these requests run at once, so
	 * each reply is matched back by gc code rather than by position. Every cdlist entry whose code
	 * equals the reply's code gets that commodity list, and entries with no match keep what they
	 * had.
	 */
	private void loadCategoryDetails(CategoryDetails cd){
		showBar();
		Map<String, String> params = new HashMap<String, String>();
		params.put(Const.PARAM_GC_CODE, cd.getF_gc_code());
		params.put("count", "2");
		params.put("page", "1");
		
		UserInfo userinfo = getUserInfo();
		if(userinfo != null){
			params.put("loginGuid", userinfo.getPkid());
		}
		
		HttpRequest.request(activity, Const.URL_COMMODITYCLASSDETAIL,
				params, new HttpRequest.RequestListener() {
					@Override
					public void onSuccess(String url, String json) {
						closeBar();
						showChildPage();
						Gson gson = new Gson();
						CategoryDetails cd_new = gson.fromJson(json, CategoryDetails.class);
						
						for(int i = 0; i < cdlist.size(); i ++){
							if(cdlist.get(i).getF_gc_code().equals(cd_new.getF_gc_code())){
								cdlist.get(i).setCommodityList(cd_new.getCommodityList());
							}
						}
						categorygridadapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String url, String message) {
						// In this request a failure shows the failed page, while an error shows
						// the empty page.
						closeBar();
						showFailedPage();
					}

					@Override
					public void onError(String url, String message) {
						closeBar();
						showEmptyPage();
					}
				});
	}
	
	@Override
	public void loadData() {
		// The top-level category list is requested with no parameters.
		Map<String, String> params = new HashMap<String, String>();
		HttpRequest.request(activity, Const.URL_COMMODITYCLASSIFICATION,
				params, new HttpRequest.RequestListener() {
					@Override
					public void onSuccess(String url, String json) {
						showChildPage();
						Log.i("ding",json);
						Gson gson = new Gson();
						// Parses the reply as a JSON array of Categorys.
						List<Categorys> data = gson.fromJson(
								json, new TypeToken<List<Categorys>>() {
								}.getType());
						// If ValidatorUtil rejects the parsed list, clist and the grid keep their
						// previous contents.
						if(ValidatorUtil.isValidList(data)){
							clist.clear();
							for (Categorys entity : data) {
								clist.add(entity);
							}
							categorylistadapter.notifyDataSetChanged();
							
							// The first top category is the one selected by default. Example: with
							// three top categories whose first has four subcategories, the grid
							// gets those four entries and four detail requests start, one per
							// entry.
							if(clist.size() > 0){
								cdlist.clear();
								cdlist.addAll(clist.get(0).getTwoclasslist());
								categorygridadapter.notifyDataSetChanged();
								for(int i = 0; i < cdlist.size(); i ++){
									index = i;
									loadCategoryDetails(cdlist.get(i));
								}
							}
						}
					}

					// Here both failure and error show the failed page.
					@Override
					public void onFailure(String url, String message) {
						showFailedPage();
					}

					@Override
					public void onError(String url, String message) {
						showFailedPage();
					}
				});
	}
	
	@OnItemClick(R.id.listCategory)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Categorys categorys = (Categorys) parent.getItemAtPosition(position);
		categorylistadapter.setSelectedIndex(position);
		cdlist.clear();
		cdlist.addAll(categorys.getTwoclasslist());
		categorygridadapter.notifyDataSetChanged();
		for(int i = 0; i < cdlist.size(); i ++){
			loadCategoryDetails(cdlist.get(i));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result is dropped. For request code 10101 the home tab is
		// checked before the default handling.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		} else {
			if(requestCode == 10101) {
				MainActivity.home.setChecked(true);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@ViewInject(R.id.category_detail)
	RecyclerView mRecyclerView;
	
}
