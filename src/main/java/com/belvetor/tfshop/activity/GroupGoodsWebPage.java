/*
 * Shows the group-goods web detail page for one pkid in the ScrollWebWidget found in the given
 * root view. The constructor stores its arguments, then initView sets up the clients and settings
 * before it loads the page URL. isAtTop and isAtBottom tell a containing ScrollLayoutWidget
 * whether it may switch pages.
 */
package com.belvetor.tfshop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.widget.ScrollLayoutWidget;
import com.belvetor.tfshop.widget.ScrollWebWidget;

public class GroupGoodsWebPage implements ScrollLayoutWidget.ScrollLayoutWidgetListener{
    private View rootView = null;
    private ScrollWebWidget mScrollWeb = null;
    private WebSettings webSettings;
    private Activity context;
    private String pkid;
    public GroupGoodsWebPage(Activity context,String pkid, View rootView) {
        this.rootView = rootView;
        this.pkid = pkid;
        this.context = context;

        mScrollWeb = (ScrollWebWidget) this.rootView.findViewById(R.id.ScrollWebWidget);

        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webSettings = mScrollWeb.getSettings();
        mScrollWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        mScrollWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loads every clicked link inside this same widget. Returning true tells the
                // WebView that the app handled the URL.
                view.loadUrl(url);
                return true;
            }
        });

        // The settings are applied before loadUrl so they take effect for the first page. The wide
        // viewport and overview mode fit the page to the widget's width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        mScrollWeb.loadUrl(Const.URL_COMMODITYGROUPDETAILES + pkid);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        // True only when the web content is scrolled to its very top.
        return mScrollWeb.getScrollY() == 0;
    }

    @Override
    public boolean isAtBottom() {
        // Always false, so the containing layout never treats this page as at its bottom.
        return false;
    }
}
