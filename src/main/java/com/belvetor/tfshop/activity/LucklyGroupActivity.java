/*
 * Shows a paged list of group entries fetched from URL_GETBUYINFORMATIONPAGE and opens
 * GroupGoodsDetailsActivity for the tapped entry. Page 1 is reloaded on every resume and on
 * pull-to-refresh, and later pages are appended on load-more. loadData and onLoadMore share the
 * lists collection bound to the adapter and the currentPage counter. loadData resets the counter
 * to 1, while onLoadMore requests the counter's page and then advances it. initView must run
 * before any request, because it creates the adapter and registers this activity as the list
 * listener.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.LucklyGroupAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.LucklyGroupInfo;
import com.belvetor.tfshop.model.LucklyGroups;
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

/**
 * 大家开团列表
 */

public class LucklyGroupActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener{
    @ViewInject(R.id.listView)
    private ListViewWidget listView;
    /**
     * The same list instance is handed to the adapter, so results are cleared or appended in place
     * and then announced with notifyDataSetChanged; assigning a new list here would detach it from
     * the adapter.
     */
    private List<LucklyGroupInfo> lists = new ArrayList<>();
    private LucklyGroupAdapter adapter;
    /**
     * Next page number for onLoadMore. With totalPage 3: page 1 loads and the counter becomes 2,
     * then page 2 loads and it becomes 3, then page 3 matches totalPage, so it stays 3 and
     * load-more is switched off.
     */
    private Integer currentPage=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitleTxt(R.string.luckly_money_group);
        activity=this;
        createChildView(R.layout.activity_xlistview);
        adapter=new LucklyGroupAdapter(activity,lists);
        listView.setAdapter(adapter);
        listView.setListViewWidgetListener(this);
        listView.setPullRefreshEnable(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the details screen refetches page 1 and
        // replaces the list.
        loadData();
    }

    @Override
    public void loadData() {
        showBar();
        setBarCancelListenrOnLoadData();
        UserInfo userInfo=getUserInfo();
        Map<String,String> params=new HashMap<String, String>();
        // Always asks for page 1 with the same filters as onLoadMore; loginGuid is sent only when
        // a user is logged in.
        params.put("f_bi_type","0");
        params.put("f_mi_type","");
        params.put("pageNumber","1");
        if (userInfo!=null){
            params.put("loginGuid",userInfo.getPkid());
        }
        HttpRequest.request(activity, Const.URL_GETBUYINFORMATIONPAGE, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String code, String msg) {
                // The counter is reset before the last-page check, so a refresh restarts paging
                // even after load-more had advanced it.
                currentPage=1;
                closeBar();
                Log.i("ding",msg);
                showChildPage();
                listView.stopRefresh();
                LucklyGroups info=new Gson().fromJson(msg,LucklyGroups.class);
                // A missing or empty list shows the empty page instead of the list.
                if (!ValidatorUtil.isValidList(info.getList())){
                    showEmptyPage();
                } else {
                    lists.clear();
                    lists.addAll(info.getList());
                    adapter.notifyDataSetChanged();
                    // An equal page number and total page count mean this was the last page, so
                    // pull-to-load is disabled; otherwise the counter moves on to page 2.
                    if(info.getPageNumber()==info.getTotalPage()){
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                        currentPage++;
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failure and error are handled the same way: the failed page is shown and the
                // pull-to-refresh header is stopped.
                showFailedPage();
                listView.stopRefresh();
            }

            @Override
            public void onError(String code, String msg) {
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
        Map<String,String> params=new HashMap<String, String>();
        params.put("f_bi_type","0");
        params.put("f_mi_type","");
        // Uses the same parameters as loadData except the page number, which comes from
        // currentPage.
        params.put("pageNumber",currentPage.toString());
        UserInfo userInfo=getUserInfo();
        if (userInfo!=null){
            params.put("loginGuid",userInfo.getPkid());
        }

        HttpRequest.request(activity, Const.URL_GETBUYINFORMATIONPAGE, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String code, String msg) {
                listView.stopLoadMore();
                Log.i("ding",msg);
                LucklyGroups info=new Gson().fromJson(msg,LucklyGroups.class);
                // An invalid list appends nothing, but the last-page check below still runs on the
                // returned page numbers.
                if (ValidatorUtil.isValidList(info.getList())){
                    lists.addAll(info.getList());
                }
                adapter.notifyDataSetChanged();
                if(info.getPageNumber()==info.getTotalPage()){
                    ToastUtil.show(activity,getString(R.string.hint_load_done));
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                    currentPage++;
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The counter is not advanced on failure, so the next pull asks for the same page
                // again.
                listView.stopLoadMore();
            }

            @Override
            public void onError(String code, String msg) {
                listView.stopLoadMore();
            }
        });

    }
    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter item at the clicked position is passed on by its pkid under the bundle key
        // "pkid".
        LucklyGroupInfo info= (LucklyGroupInfo) adapterView.getItemAtPosition(i);
        Bundle bundle=new Bundle();
        bundle.putString("pkid",info.getPkid());
        IntentUtil.toNewActivity(activity,GroupGoodsDetailsActivity.class,bundle,false);

    }
}
