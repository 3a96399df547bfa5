/*
 * Shows one news item in a WebView, loading Const.URL_APPENTERPRISENEWSDETAIL with the "pkid"
 * extra appended. A chrome client drives the progress bar and shows the content page once loading
 * completes, unless the view client has recorded an error and shown the failed page. Back first
 * steps through the web history before closing the screen. loadData simply runs the whole setup
 * again.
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
 * 新闻资讯详细调用WebView
 * 
 */
public class NewsDetailesActivity extends BaseActivity {
	@ViewInject(R.id.webVContent)
	private WebView webVContent;
	private String pkid;

	@ViewInject(R.id.webVBar)
	private ProgressBar webVBar;

	private WebSettings webSettings;

	// 网页加载是否发生错误
	public int iErrorCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_web);
		pkid = getIntent().getStringExtra("pkid");
		ViewUtils.inject(this);
		initView();
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		setTitleTxt(R.string.title_news_detailes);
		iErrorCode = 1;
		webSettings = webVContent.getSettings();

		webVContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				webVBar.setVisibility(View.VISIBLE);
				webVBar.setProgress(newProgress);
				// At 100 the bar is hidden, and the content page is shown only if no error code
				// has been stored.
				if (newProgress >= 100) {
					webVBar.setVisibility(View.GONE);
					if (iErrorCode >= 0) {
						showChildPage();
					}
				}
			}
		});

		webVContent.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				iErrorCode = errorCode;
				showFailedPage();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView itself follow links instead of handing them to
				// another app.
				return false;
			}
		});

		webSettings.setJavaScriptEnabled(true);
		webSettings.supportMultipleWindows();
		// 开启缩放功能
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);

		// pkid is appended directly, so the URL constant must end where the id belongs.
		webVContent.loadUrl(Const.URL_APPENTERPRISENEWSDETAIL + pkid);
		showChildPage();
	}

	@Override
	public void loadData() {
		// A retry re-runs initView, which resets iErrorCode, re-registers both clients and reloads
		// the URL.
		initView();
	}

	/**
	 * 覆写返回键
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
			// JavaScript is turned off before the activity is torn down.
			webSettings.setJavaScriptEnabled(false);
		}
		super.onDestroy();
	}
}
