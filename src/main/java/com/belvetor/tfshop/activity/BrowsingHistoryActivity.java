/*
 * Shows the signed-in user's browsing history as a paged, pull-to-refresh list backed by one
 * history endpoint and one delete-all endpoint. loadData fetches page 1 and replaces the list,
 * while onLoadMore appends the page held in currentPage; both advance that counter after any page
 * that is not the last. addresslist is the adapter's backing data, so each change to it is
 * followed by notifyDataSetChanged. The clear button asks for confirmation, then calls the delete
 * endpoint behind a cancellable progress dialog and reloads through loadData on success.
 */
package com.belvetor.tfshop.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.BrowsingHistoryAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.BrowsingHistoryInfo;
import com.belvetor.tfshop.model.BrowsingHistorys;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览历史
 * 
 */
public class BrowsingHistoryActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener{
	
	/**
	 * Holds only the delete-all request, so the progress dialog's cancel handler can abort it;
	 * page loads are not stored here.
	 */
	private Request request;
	@ViewInject(R.id.listView)					private ListViewWidget listView;
	/**
	 * Progress dialog for the clear action; any earlier one is closed before a new one replaces
	 * it.
	 */
	private AlertWidget bar;
	
	private BrowsingHistoryAdp adapter;
	/**
	 * Shared with the adapter and changed in place rather than reassigned, so the adapter keeps
	 * reading the same list.
	 */
	private List<BrowsingHistoryInfo> addresslist = new ArrayList<BrowsingHistoryInfo>();
	
	private UserInfo userinfo;
	/**
	 * Next page for onLoadMore to request. With totalPage 3, loadData leaves it at 2, loading page
	 * 2 moves it to 3, and page 3 equals the total, so paging stops.
	 */
	private Integer currentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		
		createChildView(R.layout.activity_xlistview);
		initView();
	}
	
	private void initView() {
		userinfo = getUserInfo();
		
		setTitleTxt(R.string.title_browsinghistory);
		showBtnClear();
		btnClear.setOnClickListener(Clearlistener);
		
		adapter = new BrowsingHistoryAdp(activity, addresslist);
		
		listView.setAdapter(adapter);
		listView.setListViewWidgetListener(this);
		listView.setPullRefreshEnable(true);
		
		loadData();
	}

	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		
		UserInfo userInfo = getUserInfo();
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginGuid", userInfo.getPkid());
		params.put("pageNumber", "1");
		HttpRequest.request(activity, Const.URL_COMMODITYBROWSINGHISTORY, params, new HttpRequest.RequestListener() {
			
			@Override
			public void onSuccess(String method, String jo) {
				// Reset before deciding whether to advance, so a refresh restarts paging from page
				// 1 however far load-more had got.
				currentPage = 1;
				
				closeBar();
				showChildPage();

				Log.i("ding", jo);
				listView.stopRefresh();
				
				Gson gson = new Gson();
				BrowsingHistorys browsinghistory = gson.fromJson(jo, BrowsingHistorys.class);
				
				//判断数据列表是否为空，空显示空页面，反之显示数据
				if (!ValidatorUtil.isValidList(browsinghistory.getList())){
					// A null or empty list shows the empty page; addresslist is not touched on
					// this path.
					showEmptyPage();
				}else {
					addresslist.clear();//第一次加载，清空列表数据
					addresslist.addAll(browsinghistory.getList());
					adapter.notifyDataSetChanged();
					//总页数和当前页数相等，显示全部加载
					if (browsinghistory.getPageNumber()==browsinghistory.getTotalPage()) {
						listView.setPullLoadEnable(false);
					}else {
						// Re-enabling matters after a refresh when an earlier last page had
						// switched load-more off.
						listView.setPullLoadEnable(true);
						//总页数不等于当前页，当前页数加1
						currentPage++;
					}
				}
				
			}
			
			@Override
			public void onFailure(String method, String jo) {
				showFailedPage();
				listView.stopRefresh();
			}
			
			@Override
			public void onError(String method, String jo) {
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
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginGuid", userinfo.getPkid());
		params.put("pageNumber", currentPage.toString());
		HttpRequest.request(activity, Const.URL_COMMODITYBROWSINGHISTORY, params, new HttpRequest.RequestListener() {
			
			@Override
			public void onSuccess(String method, String jo) {
				Log.i("ding", jo);
				// Stopped first so the footer resets whatever the response holds.
				listView.stopLoadMore();
				
				Gson gson = new Gson();
				BrowsingHistorys browsinghistory = gson.fromJson(jo, BrowsingHistorys.class);
				
				
				// An empty page adds nothing, but the last-page check below still runs and can
				// still advance currentPage.
				if(ValidatorUtil.isValidList(browsinghistory.getList())){
					addresslist.addAll(browsinghistory.getList());
				}
				adapter.notifyDataSetChanged();
				//总页数和当前页数相等，显示全部加载
				if (browsinghistory.getPageNumber()==browsinghistory.getTotalPage()) {
					ToastUtil.show(activity, getString(R.string.hint_load_done));
					listView.setPullLoadEnable(false);
				}else {
					listView.setPullLoadEnable(true);
					//总页数不等于当前页，当前页数加1
					currentPage++;
				}
			}
			
			@Override
			public void onFailure(String method, String jo) {
				// currentPage is not changed on failure, so the next pull asks for the same page
				// again.
				listView.stopLoadMore();
			}
			
			@Override
			public void onError(String method, String jo) {
				listView.stopLoadMore();
			}
		});
		
	}
	
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Rows are the BrowsingHistoryInfo objects the adapter serves from addresslist.
		BrowsingHistoryInfo model = (BrowsingHistoryInfo) parent.getItemAtPosition(position);
		
		if(model.getAvailable()==0){//商品已下架
			Toast.makeText(activity, "该商品已经下架", Toast.LENGTH_SHORT).show();
		}else{
			// Detail screen gets the commodity id under "pkid" plus "key" = 1, and is started for
			// a result with request code 10101.
			Bundle bundle = new Bundle();
			bundle.putInt("key", 1);
			bundle.putString("pkid", model.getFk_commodity_id());
			IntentUtil.toNewActivityForResult(activity, CommodityDetailesActivity.class, bundle, false, 10101);
		}
	}
	
	private View.OnClickListener Clearlistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			AlertWidget widget = new AlertWidget(activity);
			widget.setTitle(activity.getString(R.string.alert_title));
			widget.setContent(activity.getString(R.string.alert_clear_content));
			
			widget.setCancelListener(activity.getString(R.string.alert_cancel));
			widget.setOKListener(activity.getString(R.string.alert_determine), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Kept disabled until the delete call succeeds, fails or is cancelled, so
					// repeated taps cannot stack requests.
					btnClear.setEnabled(false);
					
					if (bar!=null) {
						bar.close();
					}
					bar = new AlertWidget(activity);
					bar.showBar();
					bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							// The dialog is shown before request is assigned below, so a cancel
							// can arrive while request is still null or still refers to an older
							// call.
							if (request!=null) {
								request.cancel();
							}
							btnClear.setEnabled(true);
						}
					});
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("loginGuid", userinfo.getPkid());
					
					request = HttpRequest.request(activity, Const.URL_DELETEALLCOMMODITYBROWSINGHISTORY, params, 
							new HttpRequest.RequestListener() {
								
							@Override
							public void onSuccess(String method, String jo) {
								bar.close();
								btnClear.setEnabled(true);
								
								// Any non-empty response text is shown to the user as the result
								// message.
								if (ValidatorUtil.isValidString(jo)) {
									ToastUtil.show(activity, jo);
								}
								// Reloads page 1 so the list reflects the cleared history and
								// paging restarts.
								loadData();
							}
							
							@Override
							public void onFailure(String method, String jo) {
								bar.close();
								btnClear.setEnabled(true);
							}
							
							@Override
							public void onError(String method, String jo) {
								bar.close();
								btnClear.setEnabled(true);
							}
					});
				}
			});
			widget.show();
			
		}
	};
}
