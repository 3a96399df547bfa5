/*
 * Shows a two-level category browser inside the fragment_class layout, with the title and search
 * bar hidden. A list of top categories sits beside a grid of subcategories, and each subcategory
 * is filled by its own detail request. loadData fetches the top categories, selects the first one
 * and requests items for each of its subcategories. A click on a top category swaps the grid to
 * that category and requests again. clist and cdlist are the adapters' own lists, so they are only
 * changed in place and followed by notifyDataSetChanged.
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

public class ClassFragment extends BaseFragment {
	@ViewInject(R.id.listCategory)
	private ListView listCategory;
	
	@ViewInject(R.id.listCategoryDetails)
	private GridView listCategoryDetails;
	
	private View view;
	private CategoryAdapter categorylistadapter;
	private CategoryDetailsAdapter categorygridadapter;
	
	/**
	 * clist feeds categorylistadapter and cdlist feeds categorygridadapter. They are cleared and
	 * refilled, never replaced, since each adapter holds the list instance passed in initView.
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
		createChildView(R.layout.fragment_class);
		hideTitle();
		// Both adapters exist before loadData starts, so the success callback can notify them.
		categorylistadapter = new CategoryAdapter(activity, clist);
		listCategory.setAdapter(categorylistadapter);
		
		categorygridadapter = new CategoryDetailsAdapter(activity, cdlist);
		listCategoryDetails.setAdapter(categorygridadapter);
		loadData();
		hideSearch();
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
	 * Set by the detail loop in loadData; after the loop it equals cdlist.size() - 1.
	 */
	private int index;
	/**
	 * Fetches items for one subcategory with its gc code, count 2 and page 1, adding loginGuid
	 * only when a user is logged in. Replies can arrive in any order, so each reply is matched to
	 * cdlist by gc code, and every entry with that code takes the reply's commodity list.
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
						// A failure shows the failed page, but an error shows the empty page.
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
		// The top-level categories are requested with no parameters.
		Map<String, String> params = new HashMap<String, String>();
		HttpRequest.request(activity, Const.URL_COMMODITYCLASSIFICATION,
				params, new HttpRequest.RequestListener() {
					@Override
					public void onSuccess(String url, String json) {
						showChildPage();
						Log.i("ding",json);
						Gson gson = new Gson();
						// The reply is parsed as a JSON array of Categorys.
						List<Categorys> data = gson.fromJson(
								json, new TypeToken<List<Categorys>>() {
								}.getType());
						// If ValidatorUtil rejects the list, both views keep their earlier data.
						if(ValidatorUtil.isValidList(data)){
							clist.clear();
							for (Categorys entity : data) {
								clist.add(entity);
							}
							categorylistadapter.notifyDataSetChanged();
							
							// The first top category is the default selection. Example: if the
							// first of two categories has three subcategories, the grid shows
							// those three and three detail requests start.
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

					// Both failure and error show the failed page for this request.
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
		// A cancelled result is dropped. Any other result goes to the default handling, with no
		// special request code.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@ViewInject(R.id.category_detail)
	RecyclerView mRecyclerView;
	
}
