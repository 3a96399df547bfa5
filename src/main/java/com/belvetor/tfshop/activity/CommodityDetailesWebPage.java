/*
 * Renders a commodity detail's HTML fragment in a scrollable WebView and reports its scroll
 * position to ScrollLayoutWidget. The widget, settings, context and content are static, so the
 * constructor must run first to bind mScrollWeb. After that, RefreshWeb can swap the content and
 * re-run initView on that same view.
 */
package com.belvetor.tfshop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.widget.ScrollLayoutWidget;
import com.belvetor.tfshop.widget.ScrollWebWidget;

public class CommodityDetailesWebPage implements ScrollLayoutWidget.ScrollLayoutWidgetListener {
	private View rootView = null;
	private static ScrollWebWidget mScrollWeb;
	private static WebSettings webSettings;
	private static Activity context;
	private static String pkid;
	private static String special;
	public CommodityDetailesWebPage(Activity context, String pkid,
			View rootView) {
		this.rootView = rootView;
		CommodityDetailesWebPage.pkid = pkid;
		CommodityDetailesWebPage.context = context;
		mScrollWeb = (ScrollWebWidget) this.rootView
				.findViewById(R.id.ScrollWebWidget);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private static void initView() {
		webSettings = mScrollWeb.getSettings();
		mScrollWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				 
				super.onProgressChanged(view, newProgress);
			}
		});
		mScrollWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webSettings.setJavaScriptEnabled(true);// 设置js可用
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);// 始终有总览模式
		webSettings.setDisplayZoomControls(false);

		webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放到最大范围界面
		webSettings.setLoadWithOverviewMode(true);// 设置此属性，缩小加载页面，使页面适合屏幕

		// Non-empty content is wrapped in a centered div, while empty or null content is passed
		// through unchanged; Const.IP serves as the base URL, so relative links and images in the
		// fragment resolve against it.
		String html = TextUtils.isEmpty(pkid) ? pkid
				: "<div align=\"center\">" + pkid + "</div>";
		 
		mScrollWeb.loadDataWithBaseURL(Const.IP, html, "text/html", "utf-8", "");

	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return mScrollWeb.getScrollY() == 0;
	}

	@Override
	public boolean isAtBottom() {
		return false;
	}

	public static void RefreshWeb(String pkid, String special) {
		CommodityDetailesWebPage.pkid = pkid;
		CommodityDetailesWebPage.special = special;
	 
		initView();
	}

}
