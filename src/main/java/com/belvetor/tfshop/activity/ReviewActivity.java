/*
 * Shows a product's reviews in a pull-to-refresh list with paging. loadData always requests page
 * 1, replaces the shared `lists` and resets `currentPage`. onLoadMore requests `currentPage`,
 * appends the results and advances the page counter. Both parse the JSON reply into Reviews with
 * Gson. Both turn off load-more when the returned page number equals the total page count. A pull
 * to refresh just calls loadData again.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.ReviewAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.ReviewInfo;
import com.belvetor.tfshop.model.Reviews;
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
 * 商品评论
 */

public class ReviewActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {

    /**
     * 数据列表
     */
    @ViewInject(R.id.listView)
    private ListViewWidget listView;

    /**
     * The adapter's backing list; it is changed only in place (clear, addAll) so the adapter keeps
     * seeing the same list.
     */
    private List<ReviewInfo> lists = new ArrayList<>();
    private ReviewAdp adapter;
    /**
     * Product pkid from the "pkid" extra; without it, no load is started.
     */
    private String pkid;
    /**
     * 当前条目的页码
     */
    private Integer currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        createChildView(R.layout.activity_xlistview);
        pkid = getIntent().getStringExtra("pkid");
        initView();
    }

    private void initView() {
        setTitleTxt(R.string.title_review);
        adapter = new ReviewAdp(activity, lists);
        listView.setAdapter(adapter);
        listView.setListViewWidgetListener(this);
        listView.setPullRefreshEnable(true);
        // A missing or invalid pkid skips the first load.
        if (ValidatorUtil.isValidString(pkid)) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // The base-class bar is shown, and its cancel listener is set before the request.
        showBar();
        setBarCancelListenrOnLoadData();
        final Map<String, String> params = new HashMap<>();
        params.put("pkid", pkid);
        // A refresh always starts from page 1, whatever page was reached before.
        params.put("pageNumber", "1");
        HttpRequest.request(activity, Const.URL_COMMODITYREVIEW, params,
                new HttpRequest.RequestListener() {
                    @Override
                    public void onSuccess(String method, String message) {
                        //当前页为第一页
                        currentPage = 1;
                        Log.i("ding",message);
                        closeBar();
                        showChildPage();
                        listView.stopRefresh();
                        Gson gson = new Gson();
                        Reviews reviews = gson.fromJson(message, Reviews.class);
                        if (!ValidatorUtil.isValidList(reviews.getList())) {
                            showEmptyPage();
                        } else {
                            // The list is replaced, not appended, so a refresh drops pages loaded
                            // earlier.
                            lists.clear();
                            lists.addAll(reviews.getList());
                            adapter.notifyDataSetChanged();
                            // With 3 total pages, a first load leaves currentPage at 2, and
                            // load-more then fetches pages 2 and 3; page 3 equals the total and
                            // turns load-more off.
                            if (reviews.getPageNumber() == reviews.getTotalPage()) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                                currentPage++;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String method, String message) {
                        showFailedPage();
                        listView.stopRefresh();
                    }

                    @Override
                    public void onError(String method, String message) {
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
        // Requests the page that currentPage points to, which the previous successful load has
        // already advanced.
        final Map<String, String> params = new HashMap<>();
        params.put("pkid", pkid);
        params.put("pageNumber", currentPage.toString());
        HttpRequest.request(activity, Const.URL_COMMODITYREVIEW, params,
                new HttpRequest.RequestListener() {
                    @Override
                    public void onSuccess(String method, String message) {
                        listView.stopLoadMore();
                        Gson gson = new Gson();
                        Reviews reviews = gson.fromJson(message, Reviews.class);
                        // An empty or missing list adds nothing, but the page check below still
                        // runs.
                        if (ValidatorUtil.isValidList(reviews.getList())) {
                            lists.addAll(reviews.getList());
                        }
                        adapter.notifyDataSetChanged();
                        // Reaching the last page shows the "all loaded" toast and disables further
                        // load-more.
                        if (reviews.getPageNumber() == reviews.getTotalPage()) {
                            ToastUtil.show(activity, getString(R.string.hint_load_done));
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                            currentPage++;
                        }
                    }

                    @Override
                    public void onFailure(String method, String message) {
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onError(String method, String message) {
                        listView.stopLoadMore();
                    }
                });
    }
}
