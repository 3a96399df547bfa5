/*
 * Shows one tender record in a WebView. onCreate reads the "pkid" extra, injects the annotated
 * views and calls initView. initView sets up the WebView, shows load progress in the bar and loads
 * a constant URL prefix with pkid appended. Back walks the WebView history first, and onDestroy
 * turns JavaScript off again.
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

public class TenderDetailesActivity extends BaseActivity {

	@ViewInject(R.id.webVContent)
	private WebView webVContent;
	@ViewInject(R.id.webVBar)
	private ProgressBar webVBar;
	private WebSettings webSettings;
	
	private String pkid; // 招标详细对象Code
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_web);
		// A missing extra makes pkid null, and the concatenation in initView then adds the text
		// "null" to the URL.
		pkid = getIntent().getStringExtra("pkid");
		// Injection must come before initView, because webVContent and webVBar are null until it
		// runs.
		ViewUtils.inject(this); // IOC
		initView();
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		setTitleTxt(R.string.title_tender_detailes);
		webSettings = webVContent.getSettings();
		webVContent.setWebChromeClient(new WebChromeClient() { // 实现进度条
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Visibility is set on every callback, so a new load after an earlier one reached
				// 100 shows the bar again.
				webVBar.setVisibility(View.VISIBLE); // 设置WebVBar可见
				webVBar.setProgress(newProgress); // 设置进度百分比
				if(newProgress >= 100) webVBar.setVisibility(View.GONE); // 加载到100%，隐藏进度条
			}
		});
		webVContent.setWebViewClient(new WebViewClient() { // 消息拦截
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load tapped links itself, so pages build up
				// history and onBackPressed can step back through them.
				return false;
			}
		});
		webSettings.setJavaScriptEnabled(true); // 支持javaScript
		webSettings.supportMultipleWindows(); // 查询是否支持多窗口
		webSettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开新窗口
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
		webSettings.setLoadWithOverviewMode(true);
		webVContent.loadUrl(Const.URL_APPTENDERBIDDINGINFO+pkid);
		showChildPage();
	}

	@Override
	public void loadData() {
		
	}
	
	@Override
	public void onBackPressed() {
		// Each Back press pops one WebView page; only when no history is left does the activity
		// close.
		if (webVContent.canGoBack()) {  
			webVContent.goBack();
        } else {
        	super.onBackPressed();
        }
	}

	@Override
	protected void onDestroy() {
		// webSettings is null if initView never assigned it, so the check keeps destroy from
		// dereferencing it.
		if(webSettings != null) {
			webSettings.setJavaScriptEnabled(false);
		}
		super.onDestroy();
	}

}
