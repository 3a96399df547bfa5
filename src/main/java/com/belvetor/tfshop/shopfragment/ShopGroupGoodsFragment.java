/*
 * Does the same job as the other shop fragments, but in a ScrollWebWidget. The flow is
 * onCreateView, then initView, then initWebView, which sets up the callbacks and loads
 * Const.URL_APPSHOPHOME joined with ShopActivity.pkid. Unlike its sibling classes, it does not
 * implement SwipeRefreshLayout.OnRefreshListener, so onRefresh here is a plain method that runs
 * only when something calls it directly.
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
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopGroupGoodsFragment extends BaseFragment  {
	@ViewInject(R.id.webviewhome)
	private ScrollWebWidget webviewhome;
	private WebSettings webSettings;
	private View view;
	/**
	 * Reset to 1 at the start of each load and replaced by the negative WebView error code when a
	 * load fails. The progress callback checks it before showing the page.
	 */
	public int iErrorCode = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState);
		createChildView(R.layout.fragment_shopallgoods);
		initView();
		return view;
	}

	private void initView() {
		showBar();
		activity = getActivity();
		// Here initWebView runs before hideTitle, the reverse of the order in
		// ShopAllGoodsFragment. Both calls still happen inside onCreateView.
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
				// A negative code left by onReceivedError stops showChildPage from covering the
				// failed page for the rest of that load.
				if (iErrorCode >= 0) {
					showChildPage();
				}
			}
		});
		webviewhome.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				ActivityUtil.getActivityByUrl(activity, url);
				// Returns true so the WebView does not follow the link; ActivityUtil gets the URL
				// instead.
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

	public void onRefresh(int which) {
		// Creates both clients again, clears the error state and reloads the shop URL.
		initWebView();
	}

	public void onLoad(int which) {

	}

	@Override
	public void loadData() {
		initWebView();
	}

	
}
