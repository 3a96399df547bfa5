/*
 * Shows the page at Const.URL_APPPRIVACY in a WebView with JavaScript on, with a progress bar that
 * hides once loading reaches 100. Links open in the same view. Back steps through the WebView's
 * history before leaving the activity, and onDestroy turns JavaScript off again.
 */
package com.belvetor.tfshop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 隐私政策
 */
public class PrivacyActivity extends BaseActivity {

	@ViewInject(R.id.webVContent)
	private WebView webVContent;
	@ViewInject(R.id.webVBar)
	private ProgressBar webVBar;
	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_web);
		// Runs after createChildView and before initView, which reads the injected webVContent and
		// webVBar fields.
		ViewUtils.inject(this);
		initView();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initView() {
		setTitleTxt(R.string.txt_Privacy);
		webSettings = webVContent.getSettings();
		webVContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Made visible on every progress callback, so a new navigation shows the bar again
				// after it was hidden at 100.
				webVBar.setVisibility(View.VISIBLE);
				webVBar.setProgress(progress);
				if (progress >= 100) {
					webVBar.setVisibility(View.GONE);
				}

			}
		});
		webVContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Loads each link in this same WebView and returns true, so the request is not
				// passed on to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webSettings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本
		webSettings.supportMultipleWindows();// 查询是否支持多窗口
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webVContent.loadUrl(Const.URL_APPPRIVACY);// 加载需要显示的网页

		showChildPage();
	}

	@Override
	public void loadData() {

	}

	/*
	 * 设置回退
	 */
	@Override
	public void onBackPressed() {
		// Back follows the WebView's own history first; the activity closes only when there is no
		// earlier page.
		if (webVContent.canGoBack()) {
			webVContent.goBack();// 返回前一个页面
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(false);
		}
		super.onDestroy();
	}
}
