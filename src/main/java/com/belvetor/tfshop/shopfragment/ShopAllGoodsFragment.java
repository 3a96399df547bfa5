/*
 * Shows a shop page from the web inside a fragment. onCreateView inflates the layout and calls
 * initView, which shows the bar, hides the title and hands off to initWebView. initWebView sets up
 * the WebView callbacks and loads Const.URL_APPALLGOODS joined with ShopActivity.pkid. Link clicks
 * go to ActivityUtil instead of loading in place. The iErrorCode field links the two callbacks so
 * that a load error keeps the failed page on screen. onRefresh and loadData both rerun
 * initWebView.
 */
package com.belvetor.tfshop.shopfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvetor.tfshop.BaseFragment;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.ShopActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.util.ActivityUtil;
import com.belvetor.tfshop.widget.SwipeRefreshLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopAllGoodsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.webviewhome)
	private WebView webviewhome;
	private WebSettings webSettings;
	private View view;
	/**
	 * Load state shared by both callbacks. initWebView sets it to 1, and onReceivedError
	 * overwrites it with the WebView error code, which is negative for WebViewClient errors (for
	 * example, ERROR_HOST_LOOKUP is -2).
	 */
	public int iErrorCode = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState);
		// Must run before initView, because initWebView dereferences webviewhome, the field bound
		// to the view with this id in the layout.
		createChildView(R.layout.fragment_shopallgoods);
		initView();
		return view;
	}

	private void initView() {
		/**
		 * fragment初始化方法内容
		 */
		showBar();
		// The link handler reads this inherited field when a link is tapped, so it must be set
		// before any page is loaded.
		activity = getActivity();
		hideTitle();
		initWebView();
	}

	// webView 事件内容
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		
		/**
		 * 网络状态初始化
		 */
		iErrorCode = 1;
		webSettings = webviewhome.getSettings();
		webviewhome.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// After an error has stored a negative code, for example -2, later progress events
				// skip showChildPage, so the failed page stays visible until initWebView resets
				// the code to 1.
				if (iErrorCode >= 0) {
					showChildPage();
				}
			}
		});
		webviewhome.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				ActivityUtil.getActivityByUrl(activity, url);
				// Returning true stops the WebView from following the link itself.
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				iErrorCode = errorCode;
				showFailedPage();
			};
		});
		//设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.supportMultipleWindows();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//自适应屏幕
		webSettings.setLoadWithOverviewMode(true);
		webviewhome.loadUrl(Const.URL_APPALLGOODS + ShopActivity.pkid);
	}

	@Override
	public void onRefresh(int which) {
		// Builds new clients, resets iErrorCode and reloads the same URL.
		initWebView();
	}

	@Override
	public void onLoad(int which) {

	}

	@Override
	public void loadData() {
		initWebView();
	}
}
