/*
 * Shows a paged list of shops and opens a shop's page when a row is tapped. Each resume rebuilds
 * the adapter and fetches page one through loadData, which also serves pull-to-refresh, while
 * onLoadMore appends later pages. Both requests go to the same member-shop URL and share the lists
 * backing the adapter and the currentPage counter. loadData must succeed before onLoadMore asks
 * for the right page, because only a successful load sets currentPage past one. The tapped shop's
 * pkid is passed to ShopActivity in a bundle and also kept in a static field.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.ShopStreetAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.ShopStreet;
import com.belvetor.tfshop.model.ShopStreetActivityInfo;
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


public class ShopStreetActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

    @ViewInject(R.id.listView)
    private ListViewWidget listView;

    /**
     * Rows shown by the adapter; it is changed in place, so notifyDataSetChanged is enough to
     * redraw the list.
     */
    private List<ShopStreetActivityInfo> lists = new ArrayList<>();

    private ShopStreetAdapter adapter;

    /**
     * Number of the next page onLoadMore will request: after page one loads on a three-page result
     * it holds 2, then 3 after the next append.
     */
    private Integer currentPage = 1;

    private UserInfo userinfo;

    /**
     * Set on each row tap, so it holds the pkid of the last shop opened and can be read without an
     * instance of this activity.
     */
    public static String shoppkid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createChildView(R.layout.activity_xlistview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a shop page reloads page one and replaces the
        // adapter.
        initView();
    }

    private void initView() {
        activity = this;
        setTitleTxt(R.string.shop_street);
        adapter = new ShopStreetAdapter(activity, lists);
        listView.setAdapter(adapter);
        listView.setListViewWidgetListener(this);
        listView.setPullRefreshEnable(true);

        loadData();
    }

    @Override
    public void loadData() {
        showBar();
        setBarCancelListenrOnLoadData();
        Map<String, String> map = new HashMap<>();
        userinfo = getUserInfo();
        // The first page is always requested here, whatever currentPage holds.
        map.put("pageNumber", "1");
        // The login id is sent only when a user is signed in; otherwise the request carries the
        // page number alone.
        if (userinfo != null) {
            map.put("loginGuid", userinfo.getPkid());
        }
        HttpRequest.request(activity, Const.URL_MEMBERSHOP, map, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String requestUrl, String result) {
                // Reset before the last-page check, so a refresh restarts paging at 2 when more
                // pages exist.
                currentPage = 1;
                closeBar();
                Log.i("ding", result);
                showChildPage();
                listView.stopRefresh();

                Gson gson = new Gson();
                ShopStreet allShopStreetInfo = gson.fromJson(result, ShopStreet.class);

                // An empty or missing list shows the empty page and leaves the rows already held
                // unchanged.
                if (!ValidatorUtil.isValidList(allShopStreetInfo.getList())) {
                    showEmptyPage();
                } else {
                    lists.clear();
                    for (ShopStreetActivityInfo shopStreetInfo : allShopStreetInfo.getList()) {
                        lists.add(shopStreetInfo);
                    }
                    adapter.notifyDataSetChanged();
                    // The last page is found by equality: pageNumber 3 with totalPage 3 turns off
                    // load-more, while 1 of 3 leaves it on and moves currentPage to 2.
                    if (allShopStreetInfo.getPageNumber() == allShopStreetInfo.getTotalPage()) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                        currentPage++;
                    }
                }
            }

            @Override
            public void onFailure(String requestUrl, String result) {
                showFailedPage();
                listView.stopRefresh();
            }

            @Override
            public void onError(String requestUrl, String result) {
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
        Map<String, String> map = new HashMap<>();
        userinfo = getUserInfo();
        if (userinfo != null) {
            map.put("loginGuid", userinfo.getPkid());
        }
        // Uses the counter advanced by the previous successful load, so a failed request leaves it
        // unchanged and the same page is asked for again.
        map.put("pageNumber", currentPage.toString());
        HttpRequest.request(activity, Const.URL_MEMBERSHOP, map, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String requestUrl, String result) {
                listView.stopLoadMore();
                Gson gson = new Gson();
                ShopStreet allShopStreetInfo = gson.fromJson(result, ShopStreet.class);

                // New rows are appended and never replace the existing ones; an empty page adds
                // nothing but still goes through the last-page check.
                if (ValidatorUtil.isValidList(allShopStreetInfo.getList())) {
                    lists.addAll(allShopStreetInfo.getList());
                }
                adapter.notifyDataSetChanged();
                // Reaching the last page also shows a load-done toast before load-more is turned
                // off.
                if (allShopStreetInfo.getPageNumber() == allShopStreetInfo.getTotalPage()) {
                    ToastUtil.show(activity, getString(R.string.hint_load_done));
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                    currentPage++;
                }
            }

            @Override
            public void onFailure(String requestUrl, String result) {
                listView.stopLoadMore();
            }

            @Override
            public void onError(String requestUrl, String result) {
                listView.stopLoadMore();
            }
        });
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShopStreetActivityInfo data = (ShopStreetActivityInfo) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        // The row's pkid goes both into the bundle under "pkid" and into the static field before
        // ShopActivity starts.
        shoppkid=data.getPkid();
        bundle.putString("pkid", shoppkid);
        IntentUtil.toNewActivity(activity, ShopActivity.class, bundle, false);
    }
}
