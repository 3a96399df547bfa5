/*
 * Shows one of four shop web pages in a WebView inside a pull-to-refresh layout, choosing title
 * and URL from the "number" extra (1 shop home, 2 all goods, 3 promotion, 4 group purchase). The
 * shop id is appended from ShopActivity's static pkid, not from this intent. Load progress drives
 * the refresh spinner, load errors switch to the failed page, and tapped links go to ActivityUtil
 * instead of loading in place. Refresh and loadData both rerun initWebView, which resets the error
 * flag and reloads the page.
 */
package com.belvetor.tfshop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.util.ActivityUtil;
import com.belvetor.tfshop.widget.ScrollWebWidget;
import com.belvetor.tfshop.widget.SwipeRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的店铺 商品页
 */
public class ShopGroupGoodsActivity extends BaseActivity implements
		com.belvetor.tfshop.widget.SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.webviewhome)
	private ScrollWebWidget webviewhome;
	@ViewInject(R.id.pullRefreshView)
	private SwipeRefreshLayout pullRefreshView;

	/**
	 * Set to 1 before each load and overwritten by the WebViewClient error code, whose constants
	 * are negative, so reaching full progress shows the page only when no error came in.
	 */
	public int iErrorCode = 0;
	private View view;
	private WebSettings webSettings;
	private int number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.fragment_shopnewsgoods);
		// Defaults to 0, which matches no branch: no title is set and no URL is loaded.
		number = getIntent().getIntExtra("number", 0);
		// Fills the @ViewInject fields from the layout just created; initView uses them next.
		ViewUtils.inject(this);
		initView();
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		showBar();
		activity = this;
		pullRefreshView.setOnRefreshListener(this);
		initWebView();
		if (number == 1) {
			setTitleTxt(R.string.shop);
		} else if (number == 2) {
			setTitleTxt(R.string.shop_allgoods);
		} else if (number == 3) {
			setTitleTxt(R.string.shop_promotiongoods);
		} else if (number == 4) {
			setTitleTxt(R.string.shop_groupgoods);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		iErrorCode = 1;
		webSettings = webviewhome.getSettings();
		webviewhome.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Every progress callback turns the spinner on, so a reload started from loadData
				// also shows it.
				if (!pullRefreshView.isRefreshing()) {
					pullRefreshView.setRefreshing(true);
				}
				// Progress can report 100 more than once; the isRefreshing check keeps repeated
				// calls harmless.
				if (newProgress >= 100) {
					if (pullRefreshView.isRefreshing()) {
						pullRefreshView.setRefreshing(false);
					}
					if (iErrorCode >= 0) {
						showChildPage();
					}
				}
			}
		});
		webviewhome.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				ActivityUtil.getActivityByUrl(activity, url);
				// Returning true keeps the WebView from navigating; ActivityUtil decides what the
				// URL opens.
				return true;

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				iErrorCode = errorCode;
				showFailedPage();
			}
		});
		webSettings.setJavaScriptEnabled(true);
		webSettings.supportMultipleWindows();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		if (number == 1) {
			webviewhome.loadUrl(Const.URL_APPSHOPHOME
					+ ShopActivity.pkid);
		} else if (number == 2) {
			webviewhome.loadUrl(Const.URL_APPALLGOODS
					+ ShopActivity.pkid);
		} else if (number == 3) {
			webviewhome.loadUrl(Const.URL_APPPRICE
					+ ShopActivity.pkid);
		} else if (number == 4) {
			webviewhome.loadUrl(Const.URL_APPGROUPPURCHASE
					+ ShopActivity.pkid);
		}
	}

	@Override
	public void loadData() {
		initWebView();
	}

	@Override
	public void onRefresh(int direction) {
		// direction is ignored; any pull reloads the same page from the start.
		initWebView();
	}

	@Override
	public void onLoad(int direction) {

	}
}
