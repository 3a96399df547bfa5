/*
 * Loads a shop page into a ScrollWebWidget, using the same Const.URL_APPSHOPHOME plus
 * ShopActivity.pkid address as ShopGroupGoodsFragment. onCreateView inflates the layout and calls
 * initView, which calls initWebView before hiding the title. initWebView attaches a chrome client
 * that shows the content as the page makes progress and a view client that sends links to
 * ActivityUtil and switches to the failed page on error. The iErrorCode field carries the error
 * between those two clients. Swipe refresh and loadData both start the whole setup and load again.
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
import com.belvetor.tfshop.widget.ScrollWebWidget;
import com.belvetor.tfshop.widget.SwipeRefreshLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.webviewhome)
	private ScrollWebWidget webviewhome;
	private WebSettings webSettings;
	private View view;
	/**
	 * Holds 1 while a load is healthy, or the negative error code received from the WebView. It is
	 * read on every progress event.
	 */
	public int iErrorCode = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState);
		// Also inflates fragment_shopallgoods. The injected webviewhome must exist before initView
		// reaches initWebView.
		createChildView(R.layout.fragment_shopallgoods);
		initView();
		return view;
	}

	private void initView() {
		showBar();
		activity = getActivity();
		initWebView();
		hideTitle();
	}

	// webView 事件内容
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		iErrorCode = 1;
		webSettings = webviewhome.getSettings();
		webviewhome.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (iErrorCode >= 0) {
					// The check is against 0 because WebViewClient error codes are negative. After
					// a failure such as -2, showChildPage is skipped and the failed page stays up.
					showChildPage();
				}
			}
		});
		webviewhome.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				ActivityUtil.getActivityByUrl(activity, url);
				// Link taps never navigate inside this WebView; the method always returns true
				// after passing the URL on.
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				iErrorCode = errorCode;
				showFailedPage();
			};
		});
		//能够执行javascript脚本
		webSettings.setJavaScriptEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setUseWideViewPort(true);  
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   
	    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
	    //自适应屏幕
	    webSettings.setLoadWithOverviewMode(true); 
	    
		webviewhome.loadUrl(Const.URL_APPSHOPHOME + ShopActivity.pkid);

	}

	@Override
	public void onRefresh(int which) {
		// The swipe-refresh callback ignores which and reloads the page from scratch through
		// initWebView.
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
