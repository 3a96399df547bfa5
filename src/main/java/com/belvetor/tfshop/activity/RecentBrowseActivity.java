/*
 * Shows the signed-in user's browse history as a paged list fetched from app/meBrowse, five
 * entries per page, with the user's pkid sent as loginGuid. onCreate reads the user, binds the
 * list widget to an adapter over datas, then calls loadData for page 1. loadData and onRefresh
 * replace the list contents and leave mCurrentPage at 2. onLoadMore appends the page held in
 * mCurrentPage and advances it until the response reports the last page, then switches
 * pull-to-load off.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.RecentPurchaseAdp;
import com.belvetor.tfshop.model.MineInfo;
import com.belvetor.tfshop.model.RecentInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentBrowseActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener{
    @ViewInject(value = R.id.list_view)
    ListViewWidget mRecentPurchaseRv;
    RecentPurchaseAdp purchaseAdp;
    UserInfo mUserInfo;
    /**
     * This is the list instance given to the adapter in initView; it is cleared and appended in
     * place, then notifyDataSetChanged is called.
     */
    List<MineInfo.MineInfoCommodity> datas;
    /**
     * Page number sent with the next request; it starts at 1 for the first load.
     */
    Integer mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInfo = getUserInfo();
        initView();
        loadData();
    }

    public void initView(){
        createChildView(R.layout.activity_recent_browse);
        showChildPage();
        setTitleTxt(R.string.txt_recent_review);
        datas = new ArrayList<>();
        purchaseAdp = new RecentPurchaseAdp(activity,datas);
        mRecentPurchaseRv.setAdapter(purchaseAdp);
        mRecentPurchaseRv.setListViewWidgetListener(this);
        mRecentPurchaseRv.setPullRefreshEnable(true);
        mRecentPurchaseRv.setPullLoadEnable(true);
    }


    @Override
    public void loadData() {
        Map<String,String> params = new HashMap<>();
        params.put("loginGuid",mUserInfo.getPkid());
        params.put("pageNumber",mCurrentPage.toString());
        params.put("pageSize","5");
        HttpRequest.request(activity,"app/meBrowse",params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String code, String message) {
                // Fixed at 2 because this callback has just shown page 1, so the next pull-up asks
                // for page 2 whatever the field held before.
                mCurrentPage = 2;
                closeBar();
                Log.i("ding",message);
                showChildPage();
                mRecentPurchaseRv.stopRefresh();
                Gson gson = new Gson();
                RecentInfo recentInfo = gson.fromJson(message,RecentInfo.class);
                // On an empty or invalid list, datas keeps its previous items and the empty page
                // is shown instead.
                if(ValidatorUtil.isValidList(recentInfo.getList())){
                    datas.clear();
                    datas.addAll(recentInfo.getList());
                    purchaseAdp.notifyDataSetChanged();
                    // Turns loading more back on, since onLoadMore may have switched it off after
                    // the last page.
                    mRecentPurchaseRv.setPullRefreshEnable(true);
                    mRecentPurchaseRv.setPullLoadEnable(true);

                }else{
                    showEmptyPage();
                }
            }

            @Override
            public void onFailure(String code, String message) {

            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Reset before loadData so the request asks for page 1 again.
        mCurrentPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        Map<String,String> params = new HashMap<>();
        params.put("loginGuid",mUserInfo.getPkid());
        params.put("pageNumber",mCurrentPage.toString());
        params.put("pageSize","5");
        HttpRequest.request(activity,"app/meBrowse",params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String code, String message) {
                Gson gson = new Gson();
               mRecentPurchaseRv.stopLoadMore();
                RecentInfo recentInfo = gson.fromJson(message,RecentInfo.class);
                if(ValidatorUtil.isValidList(recentInfo.getList())){
                    datas.addAll(recentInfo.getList());
                    purchaseAdp.notifyDataSetChanged();
                }
                // Example: after the first load mCurrentPage is 2; if page 2 is not the last, it
                // becomes 3 for the next pull; if it is, loading more stays off until a refresh.
                if(recentInfo.isLastPage()){
                    ToastUtil.show(activity, getString(R.string.hint_load_done));
                    mRecentPurchaseRv.setPullLoadEnable(false);
                }else{
                    mCurrentPage += 1;
                    mRecentPurchaseRv.setPullLoadEnable(true);
                }

            }

            @Override
            public void onFailure(String code, String message) {

            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }
}
