/*
 * Displays one qualification's detail page in a WebView, loading Const.URL_APPHONORDETAIL followed
 * by the pkid passed in the intent. A chrome client drives a progress bar, and a web client keeps
 * link navigation inside the same view. Back steps through web history before leaving, and
 * onDestroy turns JavaScript off through the settings kept in a field.
 */
package com.belvetor.tfshop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 企业荣誉详情
 */
public class EnterpriseQualificationDetailesActivity extends BaseActivity {
	@ViewInject(R.id.webVContent)
	private WebView webVContent;

	@ViewInject(R.id.webVBar)
	private ProgressBar webVBar;
	
	/**
	 * Kept as a field so onDestroy can reach the same settings object after initView.
	 */
	private WebSettings webSettings;
	
	private String pkid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_web);
		pkid = getIntent().getStringExtra("pkid");
		// Injection follows createChildView so webVContent and webVBar are bound before initView
		// uses them.
		ViewUtils.inject(this);
		initView();
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		setTitleTxt(R.string.title_news_detailes);
		webSettings=webVContent.getSettings();
		// 加载进度条设置
		webVContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				webVBar.setVisibility(View.VISIBLE);
				webVBar.setProgress(newProgress);
				// The bar is made visible on every progress update and hidden once progress
				// reaches 100.
				if (newProgress >= 100)
					webVBar.setVisibility(View.GONE);

			}
		});

		// 在当前WebView中打开链接
		webVContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets this WebView load the clicked URL itself instead of handing
				// it to another app.
				return false;
			}
		});
		webSettings.setJavaScriptEnabled(true);// 允许使用js
		webSettings.supportMultipleWindows();
		webSettings.setBuiltInZoomControls(true);// 可用android手势放大缩小
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 根据webview大小浏览网页，适应屏幕大小
		webSettings.setLoadWithOverviewMode(true);// 根据窗口大小调整网页大小
		webVContent.loadUrl(Const.URL_APPHONORDETAIL + pkid);
		// The child page is shown right away and does not wait for the web page to finish loading.
		showChildPage();
	}

	@Override
	public void onBackPressed() { // 网页可后退时先后退网页
		if (webVContent.canGoBack()) {
			webVContent.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void loadData() {
		
	}
	@Override
	protected void onDestroy() {
		if(webSettings!=null){
			webSettings.setJavaScriptEnabled(false);
		}
		super.onDestroy();
	}
}
