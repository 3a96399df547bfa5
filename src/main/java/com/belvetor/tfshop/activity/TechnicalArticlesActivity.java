/*
 * Shows a pull-to-refresh, paged list of technical articles for the member id passed in as the
 * pkid extra, with the article type fixed to Const.PARAM_ZERO. loadData asks for page 1 and
 * replaces the list, while onLoadMore asks for currentPage and appends. Both share currentPage to
 * track the next page. Each request builds its own parameter map, so nothing carries over between
 * calls. Tapping an article opens its detail screen.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.TechnicalArticlesAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.TechnicalArticles;
import com.belvetor.tfshop.model.TechnicalArticlesInfo;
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

public class TechnicalArticlesActivity extends BaseActivity implements
        ListViewWidget.ListViewWidgetListener {
    /**
     * Backing list handed to the adapter; loadData replaces its contents and onLoadMore appends,
     * each followed by notifyDataSetChanged.
     */
    private List<TechnicalArticlesInfo> lists = new ArrayList<TechnicalArticlesInfo>();
    private TechnicalArticlesAdp adapter;
    @ViewInject(R.id.listView)
    private ListViewWidget listView;
    /**
     * Next page for onLoadMore: reset to 1 by a successful refresh and advanced after each
     * response that is not the last page.
     */
    private Integer currentPage = 1;
    /**
     * Member id from the intent, sent as fk_member_information_id with every request.
     */
    private String pkid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before initView hands it to the adapter and the requests.
        activity = this;
        createChildView(R.layout.activity_xlistview);
        pkid = getIntent().getStringExtra("pkid");
        initView();
    }

    private void initView() {
        setTitleTxt(R.string.title_technicalarticles);
        adapter = new TechnicalArticlesAdp(activity, lists);
        listView.setAdapter(adapter);
        listView.setListViewWidgetListener(this);
        listView.setPullRefreshEnable(true);
        loadData();
    }

    @Override
    public void loadData() {
        showBar();
        setBarCancelListenrOnLoadData();
        final Map<String, String> params = new HashMap<String, String>();
        // A refresh always asks for the first page.
        params.put("pageNumber", "1");
        params.put("fk_member_information_id", pkid);
        params.put(Const.PARAM_TA_TYPE, Const.PARAM_ZERO);
        HttpRequest.request(activity, Const.URL_TECHNICALARTICLE, params,
                new HttpRequest.RequestListener() {
                    @Override
                    public void onSuccess(String status, String data) {
                        currentPage = 1;
                        closeBar();
                        showChildPage();
                        listView.stopRefresh();
                        TechnicalArticles result = new Gson().fromJson(data,
                                TechnicalArticles.class);
                        // When ValidatorUtil rejects the list, the empty page is shown and the old
                        // rows are kept in lists.
                        if (!ValidatorUtil.isValidList(result.getList())) {
                            showEmptyPage();
                        } else {
                            lists.clear();
                            lists.addAll(result.getList());
                            adapter.notifyDataSetChanged();
                            // An equal page number and total page count mean the last page has
                            // arrived, so pull-to-load is switched off; otherwise currentPage
                            // moves on, e.g. page 1 of 4 leaves it at 2 for the next load-more.
                            if (result.getPageNumber() == result.getTotalPage()) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                                currentPage++;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error, String data) {
                        // Failures show the failed page and stop the refresh indicator.
                        showFailedPage();
                        listView.stopRefresh();
                    }

                    @Override
                    public void onError(String error, String data) {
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
        final Map<String, String> params = new HashMap<String, String>();
        // Requests whichever page the last successful response left in currentPage.
        params.put("pageNumber", currentPage.toString());
        params.put("fk_member_information_id", pkid);
        params.put(Const.PARAM_TA_TYPE, Const.PARAM_ZERO);
        HttpRequest.request(activity, Const.URL_TECHNICALARTICLE, params,
                new HttpRequest.RequestListener() {
                    @Override
                    public void onSuccess(String status, String data) {
                        listView.stopLoadMore();
                        TechnicalArticles result = new Gson().fromJson(data,
                                TechnicalArticles.class);
                        // Only a list that ValidatorUtil accepts is appended, but paging state
                        // still follows the response.
                        if (ValidatorUtil.isValidList(result.getList())) {
                            lists.addAll(result.getList());
                        }
                        adapter.notifyDataSetChanged();
                        // The last page shows the load-done hint and switches off further loading.
                        if (result.getPageNumber() == result.getTotalPage()) {
                            ToastUtil.show(activity,
                                    getString(R.string.hint_load_done));
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                            currentPage++;
                        }
                    }

                    @Override
                    public void onFailure(String error, String data) {
                        // currentPage is left unchanged, so the next load-more retries the same
                        // page.
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onError(String error, String data) {
                        listView.stopLoadMore();
                    }

                });
    }

    /**
     * Opens the detail screen for the tapped article, passing its pkid.
     */
    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TechnicalArticlesInfo info = (TechnicalArticlesInfo) parent
                .getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("pkid", info.getPkid());
        IntentUtil.toNewActivity(activity,
                TechnicalArticlesDetailesActivity.class, bundle, false);
    }

}
