/*
 * Lists the user's receipt addresses with pull-to-refresh and load-more. loadData fetches page 1
 * from the address endpoint with the user's pkid, replaces the list, and moves currentPage to the
 * next page. onLoadMore fetches currentPage and appends the results. Both turn off load-more once
 * the response's pageNumber equals totalPage. The add button opens EditAddressActivity with
 * request code 6006, and any result from it other than a cancel reloads the list.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.AddressAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AddressInfo;
import com.belvetor.tfshop.model.Addresss;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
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

/**
 * 收货地址的Activity
 */
public class AddressActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

    @ViewInject(R.id.listAddress)
    private ListViewWidget listAddress;//收货地址列表
    private AddressAdp adapter;
    private List<AddressInfo> addresslist = new ArrayList<>();

    private UserInfo userinfo;
    /**
     * The next page onLoadMore will request; for example, after page 1 of 3 loads, it becomes 2.
     */
    private Integer currentPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before createChildView and initView because the adapter and the requests use
        // activity.
        activity =this;
        createChildView(R.layout.activity_address);
        initView();
    }

    private void initView() {

        // Cached for onLoadMore; loadData reads the user again on each call.
        userinfo = getUserInfo();
        setTitleTxt(R.string.title_address);
        adapter = new AddressAdp(activity,addresslist);
        listAddress.setAdapter(adapter);
        listAddress.setListViewWidgetListener(this);
        listAddress.setPullRefreshEnable(true);

        showBtnAdd();
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                 IntentUtil.toNewActivityForResult(activity,EditAddressActivity.class,bundle,false,6006);
            }
        });

        // Called last, so the adapter, the listener and the refresh flag are already set when the
        // first response arrives.
        loadData();
    }

    @Override
    public void loadData() {

        showBar();
        setBarCancelListenrOnLoadData();
        UserInfo userInfo = getUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("loginGuid", userInfo.getPkid());
        params.put("pageNumber", "1");


        HttpRequest.request(activity,Const.URL_RECEIPTADDRESS,params,new HttpRequest.RequestListener(){

            @Override
            public void onSuccess(String code, String result) {
                // Reset to 1 and then incremented only when more pages exist: pageNumber 1 with
                // totalPage 3 leaves currentPage at 2 and load-more on.
                currentPage = 1;
                closeBar();
                showChildPage();
                Log.i("ding", result);
                listAddress.stopRefresh();
                Gson gson = new Gson();
                 final Addresss addresss = gson.fromJson(result,Addresss.class);
                // An empty result shows the empty page without clearing addresslist, so earlier
                // rows stay in the adapter behind it.
                if (ValidatorUtil.isValidList(addresss.getList())) {
                    addresslist.clear();
                    for (AddressInfo address: addresss.getList()) {
                        addresslist.add(address);
                    }
                    adapter.notifyDataSetChanged();
                    if (addresss.getPageNumber()==addresss.getTotalPage()){
                        listAddress.setPullLoadEnable(false);
                    }else {
                        listAddress.setPullLoadEnable(true);
                        currentPage++;
                    }
                } else {
                    //设置空值页面
                    showEmptyPage();
                }
            }

            @Override
            public void onFailure(String code, String result) {
                showFailedPage();
                listAddress.stopRefresh();
            }

            @Override
            public void onError(String code, String result) {
                showFailedPage();
                listAddress.stopRefresh();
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
     * 加载下一页
     */
    @Override
    public void onLoadMore() {

        Map<String, String> params = new HashMap<>();
        params.put("loginGuid", userinfo.getPkid());
        params.put("pageNumber",currentPage.toString());
            HttpRequest.request(activity,Const.URL_RECEIPTADDRESS,params,new HttpRequest.RequestListener(){

                @Override
                public void onSuccess(String code, String result) {

                    listAddress.stopLoadMore();
                    Gson gson = new Gson();
                    final Addresss model = gson.fromJson(result, Addresss.class);

                    // Rows are appended only when the page has some, but the paging check below
                    // still runs.
                    if (ValidatorUtil.isValidList(model.getList())) {
                        addresslist.addAll(model.getList());
                    }
                    adapter.notifyDataSetChanged();
                    // For example, pageNumber 3 with totalPage 3 shows the "load done" toast and
                    // turns off load-more.
                    if (model.getPageNumber()==model.getTotalPage()){
                        ToastUtil.show(activity, getString(R.string.hint_load_done));
                        listAddress.setPullLoadEnable(false);
                    }else {
                        listAddress.setPullLoadEnable(true);
                        currentPage++;
                    }

                }

                @Override
                public void onFailure(String code, String result) {
                    // On failure, currentPage is unchanged, so the next load-more asks for the
                    // same page again.
                    listAddress.stopLoadMore();
                }

                @Override
                public void onError(String code, String result) {
                    listAddress.stopLoadMore();
                }
            });

        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the edit screen but a cancel reloads the list.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Matches the request code used when the add button opens EditAddressActivity.
                case 6006:
                  loadData();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
