/*
 * Loads the page at Const.URL_APPGROUPPURCHASE plus ShopActivity.pkid into a ScrollWebWidget. Its
 * initView also shows the category button and the search box before showing the bar and hiding the
 * title. initWebView comes last: it sets up the chrome and view clients, turns on JavaScript and
 * fit-to-width layout, then loads the page. The two clients share iErrorCode, so an error reported
 * by the view client stops the chrome client from showing the content again.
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

public class ShopNewsGoodsFragment extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.webviewhome)
	private ScrollWebWidget webviewhome;
	private WebSettings webSettings;
	private View view;
	/**
	 * Starts at 0, becomes 1 each time initWebView begins, and becomes negative when
	 * onReceivedError reports a failure.
	 */
	public int iErrorCode = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState);
		createChildView(R.layout.fragment_shopallgoods);
		initView();
		return view;
	}

	@Override
	public void loadData() {
		// Does the same as onRefresh: it reapplies every setting and reloads the page.
		initWebView();
	}
	private void initView() {
		showBtnCategory();
		showSearch();
		showBar();
		// Assigned before initWebView because the link handler passes this activity to
		// ActivityUtil.
		activity = getActivity();
		hideTitle();
		initWebView();
	}

	// webView 事件内容
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		iErrorCode = 1;
		webSettings = webviewhome.getSettings();
		webviewhome.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Stays true while no error has arrived. A negative error code turns it false, so
				// the failed page shown by onReceivedError is not replaced.
				if (iErrorCode >= 0) {
					showChildPage();
				}
			}
		});
		webviewhome.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The tapped URL is given to ActivityUtil, and returning true keeps the WebView on
				// the current page.
				ActivityUtil.getActivityByUrl(activity, url);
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
	    
		webviewhome.loadUrl(Const.URL_APPGROUPPURCHASE + ShopActivity.pkid);

	}

	@Override
	public void onRefresh(int which) {
		initWebView();
	}

	@Override
	public void onLoad(int which) {

	}

	
}
