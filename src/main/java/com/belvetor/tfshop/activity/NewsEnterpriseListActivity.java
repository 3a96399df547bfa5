/*
 * Shows one enterprise's news as a pull-to-refresh list with paged load-more, fetched from
 * Const.URL_ENTERPRISERNEW and filtered by the "pkid" extra the screen was started with. loadData
 * always fetches page 1 and replaces the list contents, while onLoadMore fetches the page held in
 * currentPage and appends it. Both share lists and currentPage, and each advances currentPage only
 * when the response is not the last page. ListViewWidget calls onRefresh and onLoadMore through
 * the listener registered in initView, and tapping a row opens NewsDetailesActivity with that
 * item's pkid.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.NewsListAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.NewsInfo;
import com.belvetor.tfshop.model.NewsLists;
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
 * 企业新闻列表
 */
public class NewsEnterpriseListActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

    @ViewInject(R.id.listView)
    private ListViewWidget listView;

    private NewsListAdp adapter;
    /**
     * Backing list handed to the adapter in initView; it is only cleared and appended to, never
     * reassigned, and each change is followed by adapter.notifyDataSetChanged().
     */
    private List<NewsInfo> lists = new ArrayList<>();
    /**
     * Page number the next onLoadMore requests. With totalPage 3: after loadData it is 2, after
     * one load-more it is 3, and loading page 3 disables load-more and leaves it at 3.
     */
    private Integer currentPage = 1;
    /**
     * Enterprise id from the launching intent, sent as fk_member_information_id in every request;
     * getStringExtra gives null when the extra is absent.
     */
    private String pkid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        createChildView(R.layout.activity_xlistview);
        pkid = getIntent().getStringExtra("pkid");
        initView();
    }

    /**
     * The adapter and listener are wired before the first loadData, so the first response already
     * has an adapter to notify.
     */
    private void initView() {
        setTitleTxt(R.string.title_qyzx_news);
        adapter = new NewsListAdp(activity, lists);
        listView.setAdapter(adapter);
        listView.setListViewWidgetListener(this);
        listView.setPullRefreshEnable(true);
        loadData();
    }

    @Override
    public void loadData() {
        showBar();
        setBarCancelListenrOnLoadData();
        Map<String, String> params = new HashMap<String, String>();
        // A refresh always asks for page 1 whatever currentPage holds; currentPage is reset only
        // on success, so a failed refresh keeps the earlier paging position.
        params.put("pageNumber", 1 + "");
        params.put(Const.PARAM_EN_TYPE, Const.PARAM_ZERO);
        params.put("fk_member_information_id", pkid);// 企业id
        HttpRequest.request(activity, Const.URL_ENTERPRISERNEW, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String tag, String result) {
                currentPage = 1;
                closeBar();
                showChildPage();
                listView.stopRefresh();
                Gson gson = new Gson();
                NewsLists obj = gson.fromJson(result, NewsLists.class);
                // An empty or invalid list shows the empty page but leaves the items already in
                // lists untouched.
                if (!ValidatorUtil.isValidList(obj.getList())) {
                    showEmptyPage();
                } else {
                    lists.clear();
                    for (NewsInfo info : obj.getList()) {
                        lists.add(info);
                    }
                    adapter.notifyDataSetChanged();
                    // If page 1 is also the last page, load-more is turned off; otherwise
                    // currentPage moves from 1 to 2 for the next onLoadMore.
                    if (obj.getPageNumber() == obj.getTotalPage()) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                        currentPage++;
                    }
                }
            }

            @Override
            public void onFailure(String tag, String result) {
                // lists and currentPage stay as they were; only the failed page is shown and the
                // refresh indicator stopped.
                showFailedPage();
                listView.stopRefresh();
            }

            @Override
            public void onError(String tag, String result) {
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
        // currentPage advances only on a successful response that is not the last page, so after a
        // failure or error the next pull asks for the same page again.
        params.put("pageNumber", currentPage.toString());
        params.put(Const.PARAM_EN_TYPE, Const.PARAM_ZERO);
        params.put("fk_member_information_id", pkid);// 企业id
        HttpRequest.request(activity, Const.URL_ENTERPRISERNEW, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String tag, String result) {
                listView.stopLoadMore();
                Gson gson = new Gson();
                NewsLists obj = gson.fromJson(result, NewsLists.class);
                // Items are appended only when the page holds a valid list, but the last-page
                // check below still runs on an empty page.
                if (ValidatorUtil.isValidList(obj.getList())) {
                    lists.addAll(obj.getList());
                }
                adapter.notifyDataSetChanged();
                // Reaching totalPage shows the load-done toast and disables further load-more, so
                // currentPage is not advanced past the last page.
                if (obj.getPageNumber() == obj.getTotalPage()) {
                    ToastUtil.show(activity, getString(R.string.hint_load_done));
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                    currentPage++;
                }
            }

            @Override
            public void onFailure(String tag, String result) {
                listView.stopLoadMore();
            }

            @Override
            public void onError(String tag, String result) {
                listView.stopLoadMore();
            }
        });
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object is taken from the parent AdapterView, and its pkid is the only value
        // passed to the detail screen.
        NewsInfo item = (NewsInfo) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("pkid", item.getPkid());
        IntentUtil.toNewActivity(activity, NewsDetailesActivity.class, bundle, false);
    }

}
