/*
 * Shows a logistics web page in a WebView, loading Const.URL_APPLOGISTICSINFO with the pkid extra
 * appended. A progress bar follows page loading, links open inside the same WebView, and Back
 * walks the web history before leaving the activity.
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

public class LogisticsDetailesActivity extends BaseActivity {

	@ViewInject(R.id.webVContent)
	private WebView webVContent;
	@ViewInject(R.id.webVBar)
	private ProgressBar webVBar;
	private WebSettings webSettings;
	private String pkid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_web);
		pkid = getIntent().getStringExtra("pkid");
		// Binds the @ViewInject fields before initView uses webVContent and webVBar.
		ViewUtils.inject(this);
		initView();
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {

		setTitleTxt(R.string.title_logistics);
		webSettings = webVContent.getSettings();
		webVContent.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				webVBar.setVisibility(View.VISIBLE);
				webVBar.setProgress(newProgress);
				// The bar is shown on every progress event and hidden once progress reaches 100.
				if (newProgress >= 100) {
					webVBar.setVisibility(View.GONE);
				}
			}

		});
		webVContent.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL into the same view and returning true keeps navigation inside
				// this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
			
		});
		webSettings.setJavaScriptEnabled(true);
		webSettings.supportMultipleWindows();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true); 
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		webSettings.setLoadWithOverviewMode(true); 
		webVContent.loadUrl(Const.URL_APPLOGISTICSINFO + pkid);
		showChildPage();
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the pages visited inside the WebView, and closes the activity
		// only when no history is left.
		if (webVContent.canGoBack()) {
			webVContent.goBack();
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

	@Override
	public void loadData() {
		
	}
}
