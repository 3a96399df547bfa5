/*
 * Shows a customization web page for the pkid passed in the launching intent inside a WebView,
 * with a progress bar that tracks loading. onCreate reads the id and injects the views before
 * initView configures the WebView and starts the load. The back key walks the page's own history
 * before leaving the screen, and onDestroy turns JavaScript off.
 */
package com.belvetor.tfshop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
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
 * 个人定制详情
 */
public class PersonalTailorDetailActivity extends BaseActivity {
	/** webview */
	@ViewInject(R.id.webVContent)
	private WebView webVContent;
	/** web进度条 */
	@ViewInject(R.id.webVBar)
	private ProgressBar webVBar;
	/** 网页相关设置 */
	private WebSettings webSettings;
	
	private String pkid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_web);
		pkid = getIntent().getStringExtra("pkid");
		// Injection must follow createChildView and precede initView, because initView uses
		// webVContent and webVBar straight away.
		ViewUtils.inject(this);// ioc 注入
		initView();
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		setTitleTxt(R.string.personal_detail);
		webSettings = webVContent.getSettings();
		webVContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				webVBar.setVisibility(View.VISIBLE);
				webVBar.setProgress(newProgress);
				// The bar is shown again on every progress step and hidden once loading reaches
				// 100.
				if (newProgress >= 100) {
					webVBar.setVisibility(View.GONE);
				}
			}
		});
		webVContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Returning false makes this WebView load every link itself instead of handing it
				// to another app.
				return false;
			}
		});
		// 拦截所有触摸事件
		webVContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Consuming each touch means the WebView never receives it, so the page cannot be
				// scrolled or tapped.
				return true;
			}
		});
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.supportMultipleWindows();// 多窗口
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新的窗口
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// A missing pkid extra is null, and string concatenation appends it as the text null.
		webVContent.loadUrl(Const.URL_APPCUSTOMIZATION+pkid);
		showChildPage();
	}
	
	@Override
	public void loadData() {
	}

	/**
	 * 按照网页返回键回退页面
	 */
	@Override
	public void onBackPressed() {
		if (webVContent.canGoBack()) {
			webVContent.goBack();// 返回前一个页面
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(false);// 关闭JS
		}
		super.onDestroy();
	}
}
