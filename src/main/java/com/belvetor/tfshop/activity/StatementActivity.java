/*
 * Displays the page at Const.URL_APPDISCLAIMERINFO in a WebView under a titled screen, with a
 * progress bar that tracks loading and a Back key that steps through the WebView history before
 * leaving.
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

public class StatementActivity extends BaseActivity {
	@ViewInject(R.id.webVBar)
	private ProgressBar webVBar;
	@ViewInject(R.id.webVContent)
	private WebView webVContent;
	private WebSettings webSettings;

	private String pkid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_web);
		pkid = getIntent().getStringExtra("pkid");
		// Injection runs after createChildView has inflated the layout that holds webVBar and
		// webVContent.
		ViewUtils.inject(this);
		initView();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@SuppressWarnings("deprecation")
	private void initView() {
		setTitleTxt(R.string.txt_Statement);
		showChildPage();
		webSettings = webVContent.getSettings();
		webVContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is made visible on every progress update and hidden again once loading
				// reaches 100.
				webVBar.setVisibility(View.VISIBLE);
				webVBar.setProgress(newProgress);
				if (newProgress >= 100)
					webVBar.setVisibility(View.GONE);
			}
		});
		webVContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load inside this WebView; returning true tells the WebView the URL has
				// been handled here.
				view.loadUrl(url);
				return true;
			}
		});
		webSettings.setJavaScriptEnabled(true);
		webSettings.supportMultipleWindows();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应内容大小
		webSettings.setLoadWithOverviewMode(true);
		webVContent.loadUrl(Const.URL_APPDISCLAIMERINFO);
	}

	/**
	 * Nothing to fetch here, since initView loads the page directly.
	 */
	@Override
	public void loadData() {
	}

	/**
	 * 按返回时，直接返回上一个网页
	 */
	@Override
	public void onBackPressed() {
		if (webVContent.canGoBack()) {
			webVContent.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(false);// onDestroy()时禁用js
		}
		super.onDestroy();
	}
}
