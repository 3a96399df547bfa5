/*
 * Shows a grid of customization items fetched one page at a time from the list URL. When the
 * intent's number is 1, the request filters by a member pkid taken from the intent; otherwise it
 * sends an empty filter. loadData fetches page 1 and replaces the shared list, while onLoadMore
 * appends the page given by currentPage and then advances it, until loadedAll stops further
 * requests. Tapping a grid item opens PersonalTailorDetailActivity with that item's pkid.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.PersonalTailorGridViewAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.PersonalTailor;
import com.belvetor.tfshop.model.PersonalTailorInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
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

public class PersonalTailorActivity extends BaseActivity implements
ListViewWidget.ListViewWidgetListener{
	@ViewInject(R.id.gridCommodity)
	private GridView gridCommodity;
	/**
	 * The adapter is given this same instance, so the list is only changed in place with clear and
	 * addAll, never reassigned.
	 */
	private List<PersonalTailorInfo> lists=new ArrayList<PersonalTailorInfo>();
	private PersonalTailorGridViewAdp adapter;
	/**
	 * This is the next page to request, not the last page loaded. For example, after page 1 of 3
	 * loads, it becomes 2.
	 */
	private Integer currentPage = 1;
	/**
	 * When true, load-more shows the "load done" hint and sends no request.
	 */
	private boolean loadedAll;
	private UserInfo userinfo;
	private int number;
	private String pkid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A value of 1 turns on filtering by pkid. Any other value, including the default 0 when
		// the extra is absent, sends an empty filter.
		number = getIntent().getIntExtra("number", 0);
		pkid = getIntent().getStringExtra("pkid");
		initView();
	}
	
	private void initView(){
		userinfo=getUserInfo();
		activity=this;
		createChildView(R.layout.persontailor_gridview);
		setTitleTxt(R.string.personal_Tailor);
		showChildPage();
		loadData ();
		 adapter= new PersonalTailorGridViewAdp(activity, lists);
		gridCommodity.setAdapter(adapter);
	}
	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();

		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNumber", "1");
		if(number == 1){
		    params.put("fk_memeber_information_id", pkid);
		}else{
			params.put("fk_memeber_information_id", "");
		}
		
		HttpRequest.request(activity, Const.URL_CUSTOMIZATIONCAPABILITIESLIST, params,new HttpRequest.RequestListener() {
			
			@Override
			public void onSuccess(String code, String data) {
				// Paging is reset as if everything were loaded, and is reopened below only when
				// more pages remain.
				currentPage = 1;
				loadedAll = true;
				closeBar();
				showChildPage();
				Log.i("ding",data);
				Gson gson=new Gson();
				PersonalTailor personaltailor=gson.fromJson(data, PersonalTailor.class);
				if (!ValidatorUtil.isValidList(personaltailor.getList())) {
					showEmptyPage();
				} else {
					lists.clear();
					lists.addAll(personaltailor.getList());
					adapter.notifyDataSetChanged();
					// For example, a reply with pageNumber 1 and totalPage 3 sets currentPage to 2
					// and loadedAll to false. With totalPage 1, loadedAll stays true.
					if (personaltailor.getPageNumber() != personaltailor
							.getTotalPage()) {
						currentPage++;
						loadedAll = false;
					}
				}
			}
			@Override
			public void onFailure(String code, String message) {
				showFailedPage();
			}
			@Override
			public void onError(String code, String message) {
				showFailedPage();
			}
		});
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		loadData();
	}
	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		  // No request is sent once the last page has been reached.
		  if (loadedAll) {
			  ToastUtil.show(activity, getString(R.string.hint_load_done));
			  return;
		  }
		  Map<String, String> params = new HashMap<String, String>();
		  params.put("pageNumber", currentPage.toString());
		  if(number == 1){
			   params.put("fk_memeber_information_id", pkid);
		  }else{
			  params.put("fk_memeber_information_id", "");
		  }
		  
		HttpRequest.request(activity,
				Const.URL_CUSTOMIZATIONCAPABILITIESLIST, params,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String code, String data) {
						Gson gson = new Gson();
						PersonalTailor personaltailor = gson
								.fromJson(data, PersonalTailor.class);
						
						// An empty page adds nothing, but the adapter is still notified and the
						// paging check below still runs.
						if (ValidatorUtil.isValidList(personaltailor.getList())) {
							lists.addAll(personaltailor.getList());
						}
						adapter.notifyDataSetChanged();

						// For example, when the reply for page 2 of 3 arrives, currentPage becomes
						// 3. When the reply for page 3 of 3 arrives, loadedAll is set and the hint
						// is shown.
						if (personaltailor.getPageNumber() == personaltailor
								.getTotalPage()) {
							// 已加载所有数据
							loadedAll = true;
							ToastUtil.show(activity, getString(R.string.hint_load_done));
							return;
						} else {
							currentPage++;
						}

					}
					// Errors and failures change nothing, so currentPage stays the same and the
					// next load-more asks for the same page again.
					@Override
					public void onError(String code, String message) {
					}
					@Override
					public void onFailure(String code, String message) {
					}
				});
	}
	@OnItemClick(R.id.gridCommodity)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter at the tapped position, and its pkid is passed to the
		// detail screen under the key "pkid".
		PersonalTailorInfo info = (PersonalTailorInfo) parent
				.getItemAtPosition(position);
		Bundle params = new Bundle();
		params.putString("pkid", info.getPkid());
		IntentUtil.toNewActivity(activity, PersonalTailorDetailActivity.class,
				params, false);
	}

}
