/*
 * Shows a shop's product categories in a list beside a grid holding the selected category's
 * details. loadData posts the shop pkid to the category URL, refills clist from the JSON array and
 * then requests details for the first category. Tapping a category marks it selected and requests
 * its details, which replace cdlist. Both lists are refilled in place and their adapter notified,
 * and any request failure switches to the failed page.
 */
package com.belvetor.tfshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.ShopCategoryAdapter;
import com.belvetor.tfshop.adapter.ShopCategoryDetailsAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CategoryDetails;
import com.belvetor.tfshop.model.Categorys;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.XmlUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopStoreClassificationActivity extends BaseActivity {
	private Activity INSTANCE;
	@ViewInject(R.id.listCategory)
	private ListView listCategory;
	@ViewInject(R.id.listCategoryDetails)
	private GridView listCategoryDetails;
	private ShopCategoryAdapter categorylistadapter;
	private ShopCategoryDetailsAdapter categorygridadapter;
	/**
	 * Categories from the last successful loadData, backing categorylistadapter; refilled in place
	 * rather than replaced.
	 */
	private List<Categorys> clist = new ArrayList<Categorys>();
	/**
	 * Details of the selected category, backing categorygridadapter; cleared on each successful
	 * detail response.
	 */
	private List<CategoryDetails> cdlist = new ArrayList<CategoryDetails>();
	private View view;
	private String pkid;
	private XmlUtil xmlUtil;
	private AlertWidget bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		((MyApp) getApplication()).addActivity(this);
		createChildView(R.layout.activity_shopstore_classification);
		initView();

	}

	private void initView() {
		showBar();
		activity = this;
		// Shop id sent as pkid to the category request and as fk_member_information_id to each
		// detail request.
		pkid = getIntent().getStringExtra("pkid");
		setTitleTxt(R.string.shop_classification);
		categorylistadapter = new ShopCategoryAdapter(activity, clist);
		listCategory.setAdapter(categorylistadapter);
		categorygridadapter = new ShopCategoryDetailsAdapter(activity, cdlist,
				pkid);
		listCategoryDetails.setAdapter(categorygridadapter);
		// initView calls loadData itself, so the first fetch starts from onCreate.
		loadData();
	}

	@OnItemClick(R.id.listCategory)
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		Categorys categorys = (Categorys) parent.getItemAtPosition(position);
		// The highlight moves before the request, so it changes even if the detail load fails.
		categorylistadapter.setSelectedIndex(position);
		loadCategoryDetails(categorys);
	}

	private void loadCategoryDetails(Categorys categorys) {
		showBar();
		Map<String, String> params = new HashMap<String, String>();
		// The category's own pkid goes under "pkid" and the shop id under
		// "fk_member_information_id".
		params.put("pkid", categorys.getPkid());
		params.put("fk_member_information_id", pkid);
		HttpRequest.request(activity, Const.URL_MSATEGORYDETAIL, params,
				new HttpRequest.RequestListener() {
					@Override
					public void onSuccess(String url, String result) {
						closeBar();

						showChildPage();
						Gson gson = new Gson();
						Log.i("shop", result);
						List<CategoryDetails> jsonlist = gson.fromJson(result,
								new TypeToken<List<CategoryDetails>>() {
								}.getType());

						// Old details are cleared whatever arrives; Gson returns null for an empty
						// body, which then leaves the grid empty.
						cdlist.clear();
						if (jsonlist == null) {
							jsonlist = new ArrayList<CategoryDetails>();
						}
						for (CategoryDetails conversation : jsonlist) {
							cdlist.add(conversation);
						}
						categorygridadapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String url, String status) {
						closeBar();
						showFailedPage();
					}

					@Override
					public void onError(String url, String message) {
						closeBar();
						showFailedPage();
					}

				});
	}

	@Override
	public void loadData() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("pkid", pkid);

		HttpRequest.request(activity, Const.URL_MSATEGORY, params,
				new HttpRequest.RequestListener() {
					@Override
					public void onSuccess(String url, String result) {
						showChildPage();
						Gson gson = new Gson();
						Log.i("shop", result + "asdadadaaaaaaaaaaaaaaaa");
						List<Categorys> jsonlist = gson.fromJson(result,
								new TypeToken<List<Categorys>>() {
								}.getType());
						// If ValidatorUtil.isValidList rejects the parsed list, clist is not
						// cleared and the earlier categories stay shown.
						if (ValidatorUtil.isValidList(jsonlist)) {
							clist.clear();
							for (Categorys conversation : jsonlist) {
								clist.add(conversation);
							}
							categorylistadapter.notifyDataSetChanged();
							// The first category's details load on their own, so the grid fills
							// without a tap; the list highlight is not changed here.
							if (clist.size() > 0) {
								loadCategoryDetails(clist.get(0));
							}
						}
					}

					@Override
					public void onFailure(String url, String status) {
						showFailedPage();
					}

					@Override
					public void onError(String url, String message) {
						showFailedPage();
					}

				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled result is dropped entirely, the super call included.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 10101:
				// Request code 10101 checks MainActivity's static home control.
				MainActivity.home.setChecked(true);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
