/*
 * A generic paged order list inside a fragment. Each subclass supplies the endpoint, the element
 * class used to parse the response, the status filter, the adapter and the detail screen. loadData
 * requests page 1 and replaces lists, and onLoadMore appends the page in currentPage. Both move
 * currentPage forward only while the returned pageNumber differs from totalPage. lists is the
 * instance handed to createAdapter, so it is only changed in place, and every change is followed
 * by notifyDataSetChanged.
 */
package com.belvetor.tfshop.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.belvetor.tfshop.BaseFragment;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.OrderPage;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表页：按订单状态分页加载一种订单，下拉刷新第 1 页，上拉加载下一页。
 * 订单页的各个 Fragment 只给出接口、订单类型、状态、适配器和详情页。
 */
public abstract class OrderListFragment<T> extends BaseFragment implements ListViewWidget.ListViewWidgetListener {

    private UserInfo userInfo;
    // 列表在这个共用父类里，直接从子布局取
    private ListViewWidget listView;
    private BaseAdapter adapter;
    /**
     * Handed to createAdapter once in initView and never reassigned, only cleared and appended to,
     * so the list given to the adapter stays the same object.
     */
    private List<T> lists = new ArrayList<T>();
    /**
     * onLoadMore 要取的页码，每次刷新成功后从 1 重新算
     */
    private Integer currentPage = 1;

    private final String url;// 列表接口
    private final Class<T> infoClass;// 订单类型
    private final String statue;// 订单状态，"" 为全部，多个用逗号分隔

    /**
     * Called from the subclasses' public no-argument constructors; all three values stay fixed for
     * the fragment's lifetime.
     */
    protected OrderListFragment(String url, Class<T> infoClass, String statue) {
        this.url = url;
        this.infoClass = infoClass;
        this.statue = statue;
    }

    /**
     * 列表的适配器，list 即本页的数据
     */
    protected abstract BaseAdapter createAdapter(List<T> list);

    /**
     * 点击订单打开详情
     */
    protected abstract void openDetail(T info);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before view is returned, so the list is wired up and page 1 is requested
        // during onCreateView.
        view = super.onCreateView(inflater, container, savedInstanceState);
        hideTitle();
        initView();
        return view;
    }

    private void initView() {
        // Must come first, because the list is looked up in childView right afterwards.
        createChildView(R.layout.fragment_order_allorder);
        activity = getActivity();
        userInfo = getUserInfo();
        listView = (ListViewWidget) childView.findViewById(R.id.listView);
        // The subclass builds the adapter around lists itself, which keeps the data and the
        // adapter bound to the same list.
        adapter = createAdapter(lists);
        listView.setAdapter(adapter);
        listView.setListViewWidgetListener(this);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 下拉头和加载更多不是订单
                T info = (T) parent.getItemAtPosition(position);
                // A position with no order item behind it yields null, and the tap is ignored.
                if (info != null) {
                    openDetail(info);
                }
            }
        });
        loadData();
    }

    /**
     * Builds the request form. loginGuid is added only when a user is signed in, the page number
     * is sent as text, and the status string is sent as is, whether empty or comma-separated such
     * as "3,4".
     */
    private Map<String, String> getParams(int pageNumber) {
        Map<String, String> map = new HashMap<String, String>();
        if (userInfo != null) {
            map.put("loginGuid", userInfo.getPkid());
        }
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("f_order_statue", statue);
        return map;
    }

    private OrderPage<T> parse(String str) {
        // Builds the runtime type OrderPage<infoClass>, so Gson fills the list with real T
        // objects; with plain OrderPage.class, the elements would come back as generic maps.
        return new Gson().fromJson(str, TypeToken.getParameterized(OrderPage.class, infoClass).getType());
    }

    @Override
    public void loadData() {
        showBar();
        setBarCancelListenrOnLoadData();
        // A refresh always asks for page 1, whatever value currentPage holds.
        httpHandlerLoadData = HttpRequest.request(activity, url, getParams(1), new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String t, String str) {
                // Reset first so that paging restarts from page 1 after every successful refresh.
                currentPage = 1;
                closeBar();
                Log.i("ding", str);
                showChildPage();
                listView.stopRefresh();
                OrderPage<T> page = parse(str);
                // Cleared before the check, so an empty response empties the list, and the adapter
                // is notified before the empty page shows.
                lists.clear();
                if (ValidatorUtil.isValidList(page.getList())) {
                    lists.addAll(page.getList());
                    adapter.notifyDataSetChanged();
                    // With 1 of 1, pull-up is disabled; with 1 of 3, it is enabled and currentPage
                    // becomes 2.
                    if (page.getPageNumber() == page.getTotalPage()) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                        currentPage++;
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    showEmptyPage();
                }
            }

            @Override
            public void onFailure(String t, String str) {
                showFailedPage();
                listView.stopRefresh();
            }

            @Override
            public void onError(String t, String str) {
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
        // This request is not kept in httpHandlerLoadData and shows no progress bar; only the list
        // footer shows that loading is in progress.
        HttpRequest.request(activity, url, getParams(currentPage), new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String t, String str) {
                listView.stopLoadMore();
                OrderPage<T> page = parse(str);
                if (ValidatorUtil.isValidList(page.getList())) {
                    lists.addAll(page.getList());
                }
                adapter.notifyDataSetChanged();
                // With totalPage 3: page 2 leaves currentPage at 3, and page 3 stops paging with
                // the load-done toast, leaving currentPage at 3.
                if (page.getPageNumber() == page.getTotalPage()) {
                    ToastUtil.show(activity, getString(R.string.hint_load_done));
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                    currentPage++;
                }
            }

            // currentPage 不变，下次上拉还取这一页
            @Override
            public void onFailure(String t, String str) {
                listView.stopLoadMore();
            }

            @Override
            public void onError(String t, String str) {
                listView.stopLoadMore();
            }
        });
    }

    /**
     * 订单页把返回结果转交给当前页（如评价完成 6006），刷新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled counts, but only request code 6006 leads to a reload
        // from page 1.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 6006:
                    loadData();
                    break;
                default:
                    break;
            }
        }
    }
}
