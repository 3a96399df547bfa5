/*
 * Shows the signed-in user's receipt addresses as a pull-to-refresh, page-by-page list and sends
 * the tapped address back to the caller as a result with code 6006. loadData fetches page 1 and
 * replaces the rows, while onLoadMore appends the page held in currentPage. Both move currentPage
 * forward only while the returned pageNumber differs from totalPage. The add button opens
 * EditAddressActivity for result 6006, and any non-cancelled 6006 result reloads page 1.
 * addresslist is the instance given to AddressSelectAdp, so it is changed in place and then
 * notifyDataSetChanged is called.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.AddressSelectAdp;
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
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择收货地址：点击一条地址，以 AddressInfo 返回给下单页（请求码 6006）
 */
public class AddressSelectActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

    @ViewInject(R.id.listAddress)
    private ListViewWidget listAddress;//收货地址列表
    private AddressSelectAdp adapter;
    /**
     * The same object passed to AddressSelectAdp in initView; it is cleared and refilled but never
     * reassigned.
     */
    private List<AddressInfo> addresslist = new ArrayList<>();

    private UserInfo userinfo;
    /**
     * Page number the next onLoadMore requests. It goes back to 1 on each successful page-1 load
     * and is bumped after any page that is not the last. For example, loading page 1 of 3 leaves
     * it at 2, so the first pull-up asks for page 2.
     */
    private Integer currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        createChildView(R.layout.activity_address);
        initView();
    }

    private void initView() {
        userinfo = getUserInfo();
        setTitleTxt(R.string.title_address_select);
        showBack();
        adapter = new AddressSelectAdp(activity, addresslist);
        listAddress.setAdapter(adapter);
        listAddress.setListViewWidgetListener(this);
        listAddress.setPullRefreshEnable(true);

        // 没有地址时在这里新增
        showBtnAdd();
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Uses the same request code 6006 as the selection result, so onActivityResult
                // reloads the list once an address has been added.
                IntentUtil.toNewActivityForResult(activity, EditAddressActivity.class, bundle, false, 6006);
            }
        });

        loadData();
    }

    @Override
    public void loadData() {
        showBar();
        setBarCancelListenrOnLoadData();
        Map<String, String> params = new HashMap<>();
        params.put("loginGuid", userinfo.getPkid());
        // Always page 1, since a refresh restarts paging; currentPage is not read here.
        params.put("pageNumber", "1");
        httpHandlerLoadData = HttpRequest.request(activity, Const.URL_RECEIPTADDRESS, params, new HttpRequest.RequestListener() {

            @Override
            public void onSuccess(String code, String result) {
                // Reset first so that a following onLoadMore counts from the first page again.
                currentPage = 1;
                closeBar();
                showChildPage();
                Log.i("ding", result);
                listAddress.stopRefresh();
                Addresss addresss = new Gson().fromJson(result, Addresss.class);
                // When the returned list is not valid, the earlier rows stay in addresslist and
                // the empty page is shown over them.
                if (ValidatorUtil.isValidList(addresss.getList())) {
                    addresslist.clear();
                    addresslist.addAll(addresss.getList());
                    adapter.notifyDataSetChanged();
                    // The last page is reached when pageNumber equals totalPage. With 1 of 1,
                    // pull-up is disabled; with 1 of 3, it is enabled and currentPage moves to 2.
                    if (addresss.getPageNumber() == addresss.getTotalPage()) {
                        listAddress.setPullLoadEnable(false);
                    } else {
                        listAddress.setPullLoadEnable(true);
                        currentPage++;
                    }
                } else {
                    showEmptyPage();
                }
            }

            @Override
            public void onFailure(String code, String result) {
                // Failure and error are handled the same way: the failed page is shown, the
                // refresh header stops, and the list data is left untouched.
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
        params.put("pageNumber", currentPage.toString());
        // This request is not kept in httpHandlerLoadData and shows no progress bar; only the list
        // footer shows that loading is in progress.
        HttpRequest.request(activity, Const.URL_RECEIPTADDRESS, params, new HttpRequest.RequestListener() {

            @Override
            public void onSuccess(String code, String result) {
                listAddress.stopLoadMore();
                Addresss model = new Gson().fromJson(result, Addresss.class);
                // An empty page adds nothing but still goes through the last-page check below.
                if (ValidatorUtil.isValidList(model.getList())) {
                    addresslist.addAll(model.getList());
                }
                adapter.notifyDataSetChanged();
                // Same last-page rule as loadData, plus the load-done toast. The failure paths
                // below leave currentPage unchanged, so the next pull-up asks for the same page
                // again.
                if (model.getPageNumber() == model.getTotalPage()) {
                    ToastUtil.show(activity, getString(R.string.hint_load_done));
                    listAddress.setPullLoadEnable(false);
                } else {
                    listAddress.setPullLoadEnable(true);
                    currentPage++;
                }
            }

            @Override
            public void onFailure(String code, String result) {
                listAddress.stopLoadMore();
            }

            @Override
            public void onError(String code, String result) {
                listAddress.stopLoadMore();
            }
        });
    }

    /**
     * 选中地址，返回下单页
     */
    @OnItemClick(R.id.listAddress)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position with no address behind it yields null, and the tap is ignored.
        AddressInfo info = (AddressInfo) parent.getItemAtPosition(position);
        if (info == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The caller must read the address back under the key AddressInfo.class.getSimpleName().
        bundle.putSerializable(AddressInfo.class.getSimpleName(), info);
        IntentUtil.ActivitySetResult(activity, bundle, 6006);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 新增地址后刷新列表
        if (resultCode != RESULT_CANCELED) {
            // Only request code 6006 reloads the list; cancelled results and other codes fall
            // through to the super call without any effect here.
            switch (requestCode) {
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
