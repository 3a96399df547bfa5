/*
 * Loads the page at Const.URL_APPPRICE plus ShopActivity.pkid into a ScrollWebWidget. It uses the
 * same layout and setup as the other shop fragments. initView shows the category button, search
 * box and bar, hides the title, then calls initWebView. initWebView resets iErrorCode, installs a
 * chrome client and a view client that share it, sets JavaScript and layout options, and starts
 * the load. Refresh and loadData repeat that whole sequence.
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

public class ShopPromotionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.webviewhome)
	private ScrollWebWidget webviewhome;
	private WebSettings webSettings;
	private View view;
	/**
	 * Signals failure between the two clients. It is positive during a normal load and holds the
	 * negative WebView error code after a failure.
	 */
	public int iErrorCode = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated before initView, because initWebView calls getSettings on
		// webviewhome straight away.
		createChildView(R.layout.fragment_shopallgoods);
		initView();
		return view;
	}

	private void initView() {
		showBtnCategory();
		showSearch();
		showBar();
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
				// While the code is at least 0, each progress event shows the content. After an
				// error such as -2, nothing happens here, so the failed page remains.
				if (iErrorCode >= 0) {
					showChildPage();
				}
			}
		});
		webviewhome.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is routed to ActivityUtil, and the return value of true stops the
				// WebView from loading it itself.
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
	    
		webviewhome.loadUrl(Const.URL_APPPRICE + ShopActivity.pkid);

	}

	@Override
	public void onRefresh(int which) {
		// Resets the error state to 1 and loads again, so a page that failed can recover on
		// refresh.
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
