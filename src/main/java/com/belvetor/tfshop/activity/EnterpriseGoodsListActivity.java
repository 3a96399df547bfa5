/*
 * Shows an enterprise's commodities as a paged, pull-to-refresh list, filtered by the ids and
 * search text passed in the starting Intent. The shared params map is built in initView or by a
 * sort method. loadData then adds the fixed type filters and page 1 and replaces the list, while
 * onLoadMore reuses the same map with currentPage and appends. Each successful response decides
 * whether load-more stays enabled by comparing its page number to the total page count. The three
 * sort buttons rebuild the map with a sort field and a direction, reload, and flip that button's
 * direction and arrow icon.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.CommodityAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.Commoditys;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the list widget's listener, so a pull-down on the widget calls onRefresh, which
 * reloads page one, and a pull-up calls onLoadMore, which appends the next page.
 */
public class EnterpriseGoodsListActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {
    @ViewInject(R.id.listView)
    private ListViewWidget listView;// 数据列表

    private CommodityAdp adapter;   // 适配器
    /**
     * This list is handed to the adapter in initView; each change to it is followed by
     * notifyDataSetChanged so the rows match it.
     */
    private List<CommodityInfo> lists = new ArrayList<>();

    /**
     * Page number the next load-more asks for. A page-one load sets it to 1, then to 2 when more
     * pages exist, and each load-more that is not the last page adds one. A failed load-more
     * leaves it unchanged, so the next pull-up asks for the same page again.
     */
    private Integer currentPage = 1;    // 当前页
    // 各排序按钮的排序方式 0:升序 1:降序
    private int SORTT = 0;
    /**
     * SORTJ and its neighbours each hold the direction sent on the next click of their own button:
     * SORTT for btnTT, SORTJ for btnJG, SORTS for btnSL. The value is sent first and flipped
     * afterwards.
     */
    private int SORTJ = 0;
    private int SORTS = 0;

    /**
     * Request parameters shared by loadData and onLoadMore. Sort clicks replace the whole map, so
     * a new sort drops the previous one's order fields, while load-more keeps whatever sort is
     * current.
     */
    private Map<String, String> params; // 请求参数
    private String pkid;
    private String fk_member_information_id;
    /**
     * Search text from the previous page under key f_co_name. A non-empty value is sent as the
     * name filter and also makes a tap on the search box finish this page instead of opening a new
     * search.
     */
    private String content;
    private UserInfo userinfo;

    // 排序按钮
    @ViewInject(R.id.btnTT)
    private RadioButton btnTT;
    @ViewInject(R.id.btnJG)
    private RadioButton btnJG;
    @ViewInject(R.id.btnSL)
    private RadioButton btnSL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 上个页面传进来的参数及搜索关键字
        pkid = getIntent().getStringExtra("pkid");
        fk_member_information_id = getIntent().getStringExtra("fk_member_information_id");
        content = getIntent().getStringExtra("f_co_name");
        initView();
    }

    private void initView() {
        userinfo = getUserInfo();
        activity = this;
        createChildView(R.layout.activity_commodity);
        showChildPage();    // 显示主页面
        showSearch();   // 设置搜索
        if (ValidatorUtil.isValidString(content))// 往搜索内容框里面放置 上个页面传过来的内容
            editSearch.setText(content);
        // TYPE_NULL keeps the box from taking typed input, so it works only as a tap target that
        // leads to GoToSearch.
        editSearch.setInputType(InputType.TYPE_NULL);
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToSearch();// 点击搜索需要跳转到搜索页面
            }
        });
        showSearchBtn();// 需要显示搜索按钮，不能显示扫描按钮
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToSearch();// 点击搜索需要跳转到搜索页面
            }
        });
        adapter = new CommodityAdp(activity, lists);
        listView.setAdapter(adapter);
        listView.setListViewWidgetListener(this);
        listView.setPullRefreshEnable(true);
        // Only non-empty extras become filters, so a missing id or empty search text is left out
        // of the request rather than sent blank.
        params = new HashMap<>();
        // 清空请求参数
        if (ValidatorUtil.isValidString(pkid))
            params.put("pkid", pkid);
        if (ValidatorUtil.isValidString(fk_member_information_id))
            params.put("fk_member_information_id", fk_member_information_id);
        if (ValidatorUtil.isValidString(content))
            params.put(Const.PARAM_F_CO_NAME, content);
        loadData();

    }

    // 跳转到搜索页面
    public void GoToSearch() {
        // With no search text, a SearchActivity is started and given the two ids; with search
        // text, this activity finishes and hands control back to whatever started it.
        if (!ValidatorUtil.isValidString(content)) {
            Bundle bundle = new Bundle();// 用于传值
            bundle.putString("fk_member_information_id", fk_member_information_id);
            bundle.putString("pkid", pkid);
            IntentUtil.toNewActivity(activity, SearchActivity.class, bundle, true);
        } else {
            this.finish();
        }
    }

    // 加 载 商 品 列 表
    @Override
    public void loadData() {
        // 准 备 请 求 类 型 参 数、类 目类 型
        showBar();  // 显示加载中页面
        setBarCancelListenrOnLoadData();    // 设置加载中页面的取消按钮事件监听
        // These three keys are written on every load, so they are present again after a sort
        // rebuilds the map. pageNumber goes back to 1 here because onLoadMore overwrites it in the
        // same map.
        params.put("f_co_type", "1");
        params.put("f_mi_type", "2");
        params.put("pageNumber", "1");  // 分页
        // 发 送 请 求
        HttpRequest.request(activity, Const.URL_COMMODITY, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String tag, String msg) {
                // 解 析 报文
                Log.d("dingwj", msg);
                // currentPage is reset before the reply is checked, so an empty result still
                // restarts paging at 1.
                currentPage = 1;
                closeBar();
                showChildPage();
                listView.stopRefresh();
                Commoditys result = new Gson().fromJson(msg, Commoditys.class);
                // 判 断 报 文内容
                if (!ValidatorUtil.isValidList(result.getList())) {
                    // On an empty result, lists and the adapter are left as they were; only the
                    // empty page is shown.
                    showEmptyPage();    // 没有数据
                } else {
                    lists.clear();
                    lists.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                    // Example: a first reply with pageNumber 1 and totalPage 3 enables load-more
                    // and moves currentPage to 2; with totalPage 1, load-more is turned off and
                    // currentPage stays 1.
                    if (result.getPageNumber() == result.getTotalPage()) { // 页码 与 总页数 判 断
                        listView.setPullLoadEnable(false);  // 不出现加载更多
                    } else {
                        listView.setPullLoadEnable(true);
                        currentPage++;
                    }
                }
            }

            @Override
            public void onFailure(String tag, String msg) {
                // Failure and error are handled alike: the failed page is shown and the refresh
                // spinner is stopped.
                showFailedPage();
                listView.stopRefresh();
            }

            @Override
            public void onError(String tag, String msg) {
                showFailedPage();
                listView.stopRefresh();
            }
        });
    }

    // 下 拉 刷 新
    @Override
    public void onRefresh() {
        loadData();
    }

    // 上 拉 加载更多
    @Override
    public void onLoadMore() {
        // 重 新填 充请 求参数中页码
        params.put("f_mi_type", "2");
        // f_co_type and any sort fields stay in the map from the last loadData or sort click, so
        // only the page changes. Trace: after page 2 of 3 arrives, currentPage is 3; that
        // request's 3 == 3 reply shows the done hint and disables further pulls.
        params.put("pageNumber", currentPage.toString());
        // 发 送 请 求
        HttpRequest.request(activity, Const.URL_COMMODITY, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String tag, String msg) {
                // No loading bar is shown for load-more; only the widget's footer indicator is
                // stopped, on every outcome.
                listView.stopLoadMore();
                // 解 析 报文
                Commoditys result = new Gson().fromJson(msg, Commoditys.class);
                // 判 断 报文
                if (ValidatorUtil.isValidList(result.getList())) {
                    lists.addAll(result.getList());
                }
                adapter.notifyDataSetChanged();
                // The last-page check runs even when the page came back empty, so an empty page
                // that is not the last still advances currentPage.
                if (result.getPageNumber() == result.getTotalPage()) {
                    ToastUtil.show(activity, getString(R.string.hint_load_done));
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                    currentPage++;
                }
            }

            @Override
            public void onFailure(String tag, String msg) {
                listView.stopLoadMore();
            }

            @Override
            public void onError(String tag, String msg) {
                listView.stopLoadMore();
            }
        });
    }

    // 点 击 按 钮
    @OnCompoundButtonCheckedChange({R.id.btnTT, R.id.btnJG, R.id.btnSL})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button becoming checked is handled: all three arrows go back to the no-sort
        // icon and that button's direction is reset to 0. Android runs this checked-change before
        // the click handler, so switching to another button sends 0 first. Tapping the button that
        // is already checked fires no change, so its direction keeps alternating.
        if (isChecked) {
            Drawable buttonDrawable1 = (getResources().getDrawable(R.drawable.ic_no_sort));
            // 这一步必须要做,否则不会显示.
            buttonDrawable1.setBounds(0, 0, buttonDrawable1.getMinimumWidth(), buttonDrawable1.getMinimumHeight());
            // One Drawable instance is shared by all three buttons, since they show the same icon
            // with the same bounds.
            btnTT.setCompoundDrawables(null, null, buttonDrawable1, null);
            btnJG.setCompoundDrawables(null, null, buttonDrawable1, null);
            btnSL.setCompoundDrawables(null, null, buttonDrawable1, null);
            switch (buttonView.getId()) {
                case R.id.btnTT:
                    SORTT = 0;
                    break;
                case R.id.btnJG:
                    SORTJ = 0;
                    break;
                case R.id.btnSL:
                    SORTS = 0;
                    break;
            }
        }
    }

    // 点 击 按 钮 获 取 列 表
    private void showTT() {
        // The map is rebuilt from the page's own filters, so the previous sort's order fields are
        // dropped; loadData then adds the fixed type and page fields.
        params = new HashMap<>();
        if (ValidatorUtil.isValidString(pkid))
            params.put("pkid", pkid);
        if (ValidatorUtil.isValidString(fk_member_information_id))
            params.put("fk_member_information_id", fk_member_information_id);
        if (ValidatorUtil.isValidString(content))
            params.put(Const.PARAM_F_CO_NAME, content);
        params.put(Const.PARAM_ORDERITEM, Const.PARAM_TD);
        // The direction sent is the value before the flip below. For example, SORTT 0 sends 0,
        // shows the ascending arrow and sets SORTT to 1, so the next tap sends 1.
        params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTT));
        loadData();
        // The arrow is set right after the request starts, not on its reply, so it changes even if
        // the load fails.
        if (SORTT == 0) {
            Drawable buttonDrawable1 = (getResources().getDrawable(R.drawable.ic_asc));
            // 这一步必须要做,否则不会显示.
            buttonDrawable1.setBounds(0, 0, buttonDrawable1.getMinimumWidth(), buttonDrawable1.getMinimumHeight());
            btnTT.setCompoundDrawables(null, null, buttonDrawable1, null);
            SORTT = 1;
        } else {
            Drawable buttonDrawable1 = (getResources().getDrawable(R.drawable.ic_desc));
            // 这一步必须要做,否则不会显示.
            buttonDrawable1.setBounds(0, 0, buttonDrawable1.getMinimumWidth(), buttonDrawable1.getMinimumHeight());
            btnTT.setCompoundDrawables(null, null, buttonDrawable1, null);
            SORTT = 0;
        }
    }

    /**
     * Same steps as showTT, but sorting by Const.PARAM_XL and keeping the direction in SORTS.
     */
    private void showSL() {
        params = new HashMap<>();
        if (ValidatorUtil.isValidString(pkid))
            params.put("pkid", pkid);
        if (ValidatorUtil.isValidString(fk_member_information_id))
            params.put("fk_member_information_id", fk_member_information_id);
        if (ValidatorUtil.isValidString(content))
            params.put(Const.PARAM_F_CO_NAME, content);
        params.put(Const.PARAM_ORDERITEM, Const.PARAM_XL);
        params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTS));
        loadData();
        if (SORTS == 0) {
            Drawable buttonDrawable1 = (getResources().getDrawable(R.drawable.ic_asc));
            // 这一步必须要做,否则不会显示.
            buttonDrawable1.setBounds(0, 0, buttonDrawable1.getMinimumWidth(), buttonDrawable1.getMinimumHeight());
            btnSL.setCompoundDrawables(null, null, buttonDrawable1, null);
            SORTS = 1;
        } else {
            Drawable buttonDrawable1 = (getResources().getDrawable(R.drawable.ic_desc));
            // 这一步必须要做,否则不会显示.
            buttonDrawable1.setBounds(0, 0, buttonDrawable1.getMinimumWidth(), buttonDrawable1.getMinimumHeight());
            btnSL.setCompoundDrawables(null, null, buttonDrawable1, null);
            SORTS = 0;
        }
    }

    /**
     * Same steps as showTT, but sorting by Const.PARAM_JG and keeping the direction in SORTJ.
     */
    private void showJG() {
        // 清 空 请 求 参数
        params = new HashMap<>();
        if (ValidatorUtil.isValidString(pkid))
            params.put("pkid", pkid);
        if (ValidatorUtil.isValidString(fk_member_information_id))
            params.put("fk_member_information_id", fk_member_information_id);
        if (ValidatorUtil.isValidString(content))
            params.put(Const.PARAM_F_CO_NAME, content);
        // 填 充 请 求参 数、排 序字 段
        params.put(Const.PARAM_ORDERITEM, Const.PARAM_JG);
        params.put(Const.PARAM_ORDERTYPE, String.valueOf(SORTJ));
        loadData();
        if (SORTJ == 0) {
            Drawable buttonDrawable1 = (getResources().getDrawable(R.drawable.ic_asc));
            // 这 一 步 必须 要 做 ， 否 则 不 会显 示 .
            buttonDrawable1.setBounds(0, 0, buttonDrawable1.getMinimumWidth(), buttonDrawable1.getMinimumHeight());
            btnJG.setCompoundDrawables(null, null, buttonDrawable1, null);
            SORTJ = 1;
        } else {
            Drawable buttonDrawable1 = (getResources().getDrawable(R.drawable.ic_desc));
            // 这 一 步 必 须要 做 ， 否 则 不 会 显 示 .
            buttonDrawable1.setBounds(0, 0, buttonDrawable1.getMinimumWidth(), buttonDrawable1.getMinimumHeight());
            btnJG.setCompoundDrawables(null, null, buttonDrawable1, null);
            SORTJ = 0;
        }
    }

    // 点击 后 调用不同的函数
    @OnClick(R.id.btnTT)
    private void OnClickTT(View view) {
        showTT();
    }

    @OnClick(R.id.btnSL)
    private void OnClickSL(View view) {
        showSL();
    }

    @OnClick(R.id.btnJG)
    private void OnClickJG(View view) {
        showJG();
    }

    // 列 表 被 点 击 进 入 商品 详 情页 面
    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The commodity's pkid is sent as cipkid and its getPpkid value as pkid. The detail page
        // is opened for a result with request code 10101.
        CommodityInfo info = (CommodityInfo) parent.getItemAtPosition(position);    // 获得位置
        // 传 值到 商 品 详 情
        Bundle bundle = new Bundle();
        bundle.putString("cipkid", info.getPkid());
        bundle.putString("pkid", info.getPpkid());
        // 跳 转到 商 品 详 情页 面
        IntentUtil.toNewActivityForResult(activity, CommodityDetailesActivity.class, bundle, false, 10101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored entirely, and super is called only for the others. A
        // non-cancelled result for code 10101 is handed on through IntentUtil.ActivitySetResult
        // with that same code.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 10101:
                    IntentUtil.ActivitySetResult(activity, null, 10101);
                    break;
                default:
                    // do nothing
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
