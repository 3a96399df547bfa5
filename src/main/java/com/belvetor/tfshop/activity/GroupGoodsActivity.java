/*
 * Lists group-buying entries in a pull-to-refresh, paged list fetched from
 * Const.URL_GETBUYINFORMATIONPAGE, and reloads the first page every time the screen resumes. The
 * "pkid" and "number" intent extras pick the query: number 1 restricts results to one member
 * record by pkid, and any other value asks for a fixed type filter. loadData replaces the shared
 * list with page 1 and onLoadMore appends the page in currentPage; both parse the JSON into
 * LucklyGroups. A tapped row opens GroupGoodsDetailsActivity with its pkid.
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

public class GroupGoodsActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

    @ViewInject(R.id.listView)
    private ListViewWidget listView;
    private LucklyGroupAdapter adapter;
    /**
     * This is the same list instance the adapter was built on; it is changed in place and followed
     * by notifyDataSetChanged.
     */
    private List<LucklyGroupInfo> lists = new ArrayList<LucklyGroupInfo>();
    /**
     * Next page for onLoadMore; each successful first-page load resets it to 1, and it advances
     * after every page that is not the last.
     */
    private Integer currentPage = 1;// 当前页
    private String pkid;
    /**
     * Defaults to 0 when the extra is absent, which selects the type-filter branch in both request
     * builders.
     */
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pkid = getIntent().getStringExtra("pkid");
        number = getIntent().getIntExtra("number",0);
        initView();
    }

    private void initView() {
        setTitleTxt(R.string.luckly_group_more);
        activity = GroupGoodsActivity.this;
        createChildView(R.layout.activity_xlistview);
        adapter = new LucklyGroupAdapter(activity, lists);
        listView.setAdapter(adapter);
        listView.setListViewWidgetListener(this);
        // No request starts here; the first load comes from onResume, which runs after onCreate.
        listView.setPullRefreshEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return, so coming back from a detail screen refetches
        // page 1 and drops any appended pages.
        loadData();
    }

    // 加载数据
    @Override
    public void loadData() {
        showBar();
        setBarCancelListenrOnLoadData();
        // 用户信息
        UserInfo userinfo = getUserInfo();
        // 请求参数
        Map<String, String> map = new HashMap<String, String>();
        // This filter block matches the one in onLoadMore, so later pages come from the same query
        // as page 1.
        if (number == 1){
            map.put("fk_member_information_id", pkid);
        } else {
            map.put("f_bi_type", "1");
            // Sent as an empty value, so the parameter is present in the request rather than left
            // out.
            map.put("f_mi_type", "");
        }
        map.put("pageNumber", "1");
        // loginGuid is added only for a logged-in user; anonymous requests carry just the filter
        // and the page number.
        if (userinfo != null) {// 已登录
            map.put("loginGuid", userinfo.getPkid());
        }
        HttpRequest.request(activity, Const.URL_GETBUYINFORMATIONPAGE, map,
                new HttpRequest.RequestListener() {

                    @Override
                    public void onSuccess(String url, String result) {
                        // 重置为1
                        currentPage = 1;
                        closeBar();
                        Log.i("GroupLog", result);
                        showChildPage();
                        // 停止刷新
                        listView.stopRefresh();
                        // JSON解析
                        Gson gson = new Gson();
                        LucklyGroups lucklyGroups = gson.fromJson(result, LucklyGroups.class);
                        // When there are no items, the empty page is shown in place of the list
                        // and the load-more state is left as it was.
                        if (!ValidatorUtil.isValidList(lucklyGroups.getList())) {
                            showEmptyPage();
                        } else {
                            lists.clear();
                            lists.addAll(lucklyGroups.getList());
                            adapter.notifyDataSetChanged();
                            // An equal page number and page count mean there is nothing more to
                            // fetch, so load-more is disabled.
                            if (lucklyGroups.getPageNumber() == lucklyGroups
                                    .getTotalPage()) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                                currentPage++;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String url, String result) {
                        showFailedPage();
                        listView.stopRefresh();
                    }

                    @Override
                    public void onError(String url, String exception) {
                        showFailedPage();
                        listView.stopRefresh();
                    }

                });
    }

    // 刷新
    @Override
    public void onRefresh() {
        loadData();
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // 请求参数
        Map<String, String> map = new HashMap<String, String>();
        if (number == 1){
            map.put("fk_member_information_id", pkid);
        } else {
            map.put("f_bi_type", "1");
            map.put("f_mi_type", "");
        }
        // Uses currentPage instead of a fixed page; the other parameters mirror loadData.
        map.put("pageNumber", currentPage.toString());
        UserInfo userinfo = getUserInfo();
        if (userinfo != null) {// 已登录
            map.put("loginGuid", userinfo.getPkid());
        }
        HttpRequest.request(activity, Const.URL_GETBUYINFORMATIONPAGE, map,
                new HttpRequest.RequestListener() {

                    @Override
                    public void onSuccess(String url, String result) {
                        listView.stopLoadMore();
                        // 返回数据解析
                        Gson gson = new Gson();
                        LucklyGroups lucklyGroups = gson.fromJson(result, LucklyGroups.class);
                        // A page with no valid items appends nothing, yet the page-count check
                        // still updates the load-more state.
                        if (ValidatorUtil.isValidList(lucklyGroups.getList())) {
                            lists.addAll(lucklyGroups.getList());
                        }
                        adapter.notifyDataSetChanged();
                        // For example, loading page 4 of 4 shows the load-done hint and turns
                        // load-more off, while page 3 of 4 moves currentPage to 4.
                        if (lucklyGroups.getPageNumber() == lucklyGroups
                                .getTotalPage()) {
                            ToastUtil.show(activity,
                                    getString(R.string.hint_load_done));
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                            currentPage++;
                        }
                    }

                    @Override
                    public void onFailure(String url, String result) {
                        // currentPage is not advanced on failure, so a retry asks for the same
                        // page.
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onError(String url, String exception) {
                        listView.stopLoadMore();
                    }

                });
    }

    // 列表item监听
    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row comes from the adapter through the list view, and only its pkid is passed on.
        LucklyGroupInfo groups = (LucklyGroupInfo) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("pkid", groups.getPkid());
        IntentUtil.toNewActivity(activity, GroupGoodsDetailsActivity.class, bundle,false);
    }
}
