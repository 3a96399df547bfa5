/*
 * Lists the enterprises returned by Const.URL_MEMBERENTERPRISE as a paged, pull-to-refresh list
 * and opens an enterprise's detail page on tap. loadData asks for page one, replaces the rows and
 * sets currentPage for the next load-more, which appends later pages. Both requests add the
 * signed-in user's pkid as loginGuid. The whole list is reloaded from page one in every onResume,
 * so it is fetched again each time the activity comes back to the foreground.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.EnterpriseAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.EnterpriseInfo;
import com.belvetor.tfshop.model.Enterprises;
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

public class EnterpriseListActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

    @ViewInject(R.id.listView)
    private ListViewWidget listView;    // 数据列表
    private EnterpriseAdp adapter;      // 适配器
    /**
     * This list is handed to the adapter in initView; each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<EnterpriseInfo> lists = new ArrayList<>();
    /**
     * Page number the next load-more requests. Page-one loads set it to 1 or 2, and each load-more
     * that is not the last page adds one.
     */
    private Integer currentPage = 1;    // 当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitleTxt(R.string.title_enterprise);
        activity = this;
        createChildView(R.layout.activity_xlistview);
        adapter = new EnterpriseAdp(activity, lists);
        listView.setAdapter(adapter);
        listView.setListViewWidgetListener(this);
        listView.setPullRefreshEnable(true);
    }


    /**
     * Loading here rather than in initView means the first display and every return to this screen
     * both fetch page one again, dropping appended pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void loadData() {
        showBar();  // 显示加载中页面
        setBarCancelListenrOnLoadData();    // 设置加载中页面的取消按钮事件监听

        // A null user means nobody is signed in, and the request then goes out without loginGuid.
        UserInfo userinfo = getUserInfo();// 获取当前用户信息
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", "1");// 分页
        if (userinfo != null) // 判断是否登陆
            params.put("loginGuid", userinfo.getPkid());
        // 发送请求
        HttpRequest.request(activity, Const.URL_MEMBERENTERPRISE, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String tag, String msg) {
                // 解析请求
                currentPage = 1;
                // currentPage was reset just above, before the reply is checked, so an empty reply
                // still restarts paging at 1; in that case the rows already in lists are kept and
                // only the empty page is shown.
                closeBar();                   // 关闭加载中页面
                Log.i("ding", msg);
                showChildPage();// 显示主页面
                listView.stopRefresh();
                Enterprises result = new Gson().fromJson(msg, Enterprises.class);// 解析请求报文
                if (!ValidatorUtil.isValidList(result.getList())) {
                    showEmptyPage();// 显示空页面
                } else {
                    lists.clear();// 清空数据集
                    lists.addAll(result.getList());// 加载数据集
                    adapter.notifyDataSetChanged();
                    // Example: pageNumber 1 with totalPage 4 enables load-more and sets
                    // currentPage to 2; 1 of 1 turns load-more off.
                    if (result.getPageNumber() == result.getTotalPage()) {// 判断是不是最后一页
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                        currentPage++;// 改变页码
                    }
                }
            }

            @Override
            public void onFailure(String tag, String msg) {
                showFailedPage();// 显示错误页面
                listView.stopRefresh();
            }

            @Override
            public void onError(String tag, String msg) {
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
        // The map is local, so load-more sends pageNumber and, for a signed-in user, loginGuid.
        UserInfo userinfo = getUserInfo();// 获取当前用户信息
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", currentPage.toString());// 获取页码
        if (userinfo != null) // 判断是否登陆
            params.put("loginGuid", userinfo.getPkid());
        // 发送请求获取数据
        HttpRequest.request(activity, Const.URL_MEMBERENTERPRISE, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String tag, String msg) {
                listView.stopLoadMore();
                // 解析报文
                Enterprises result = new Gson().fromJson(msg, Enterprises.class);
                // An empty page adds nothing but still runs the last-page check below.
                if (ValidatorUtil.isValidList(result.getList())) {
                    lists.addAll(result.getList());// 加载更新数据
                }
                adapter.notifyDataSetChanged();
                // On the last page, a done hint is shown and pull-up is disabled; otherwise
                // currentPage moves on, e.g. from 2 to 3 after page 2 of 4.
                if (result.getPageNumber() == result.getTotalPage()) {// 判断是不是最后一页
                    ToastUtil.show(activity, getString(R.string.hint_load_done));
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                    currentPage++;// 改变页码
                }
            }

            @Override
            public void onFailure(String tag, String msg) {

                // A failed load-more only stops the footer indicator; currentPage is unchanged, so
                // the next pull-up retries the same page.
                listView.stopLoadMore();
            }

            @Override
            public void onError(String tag, String msg) {
                listView.stopLoadMore();
            }
        });
    }

    // 事件：点击跳转到特定的企业详情
    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The enterprise's getEpkid value is sent as epkid and its pkid as pkid, and the detail
        // page is opened without waiting for a result.
        EnterpriseInfo info = (EnterpriseInfo) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle(); // 参数集合
        bundle.putString("epkid", info.getEpkid()); // 企业id
        bundle.putString("pkid", info.getPkid());
        IntentUtil.toNewActivity(activity, EnterpriseDetailesActivity.class, bundle, false);
    }
}
