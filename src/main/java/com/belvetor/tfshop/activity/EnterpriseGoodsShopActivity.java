/*
 * Shows the enterprise shop page in a WebView inside a swipe-to-refresh layout. initWebView
 * installs the progress and navigation clients, sets the page settings and loads
 * Const.URL_ENTERPRISESHOP; loadData and a swipe refresh both rerun it from the start. iErrorCode,
 * shared by the two clients, decides whether the main page is shown when loading completes.
 */
package com.belvetor.tfshop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.util.ActivityUtil;
import com.belvetor.tfshop.widget.ScrollWebWidget;
import com.belvetor.tfshop.widget.SwipeRefreshLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

public class EnterpriseGoodsShopActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.webviewhome)
    private ScrollWebWidget webviewhome;
    private WebSettings webSettings;
    /**
     * Set to 1 at each load, and overwritten by onReceivedError with the WebView error code, which
     * the framework reports as negative. A value of 0 or more therefore means no error since the
     * last load.
     */
    public int iErrorCode = 0;
    @ViewInject(R.id.pullRefreshView)
    private SwipeRefreshLayout pullRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createChildView(R.layout.fragment_shopnewsgoods);
        initView();
    }

    private void initView() {
        showBar();// 显示加载中
        activity = this;
        setTitleTxt(R.string.enterprise_Store);// 企 业店铺
        pullRefreshView.setOnRefreshListener(this);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        iErrorCode = 1;
        webSettings = webviewhome.getSettings();
        webviewhome.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The swipe spinner doubles as the page-load indicator: it is turned on at any
                // progress report and turned off once progress reaches 100.
                if (!pullRefreshView.isRefreshing()) {
                    pullRefreshView.setRefreshing(true);
                }
                if (newProgress >= 100) {
                    if (pullRefreshView.isRefreshing()) {
                        pullRefreshView.setRefreshing(false);
                    }
                    // 错 误没 有发 生， 显 示 主页面
                    if (iErrorCode >= 0) showChildPage();
                }
            }
        });
        webviewhome.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String Url) {
                // Every link the page follows is routed to ActivityUtil.getActivityByUrl, and
                // returning true keeps the WebView from navigating itself.
                ActivityUtil.getActivityByUrl(activity, Url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                iErrorCode = errorCode;
                showFailedPage(); // 显示错误 页面
            }
        });
        // 设 置 支持 js
        webSettings.setJavaScriptEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // 加 载企 业 店铺 商 品
        webviewhome.loadUrl(Const.URL_ENTERPRISESHOP);
        webviewhome.reload();
    }

    @Override
    public void loadData() {
        initWebView();

    }

    /**
     * A swipe reloads by rerunning initWebView, which also resets iErrorCode to 1 before the new
     * load.
     */
    @Override
    public void onRefresh(int direction) {
        initWebView();
    }

    @Override
    public void onLoad(int direction) {

    }
}
