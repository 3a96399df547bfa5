/*
 * Shows the home web page from Const.URL_MOME in a WebView inside a pull-to-refresh layout. It
 * also wires the header buttons to the category tab and to the message screen. initWebView
 * installs the WebView clients and starts the load, and onRefresh and loadData both call it again.
 * Page progress drives the refresh spinner. iErrorCode is reset on every load and set by
 * onReceivedError, and it decides whether the page is shown when loading ends. Links tapped in the
 * page go to ActivityUtil instead of loading in the view.
 */
package com.belvetor.tfshop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.belvetor.tfshop.activity.MainActivity;
import com.belvetor.tfshop.activity.MessageActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.util.ActivityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.widget.SwipeRefreshLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HomeFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.pullRefreshView)
	private SwipeRefreshLayout pullRefreshView;
	@ViewInject(R.id.webviewhome)
	private WebView webviewhome;

	private WebSettings webSettings;

	private View view;

	public int iErrorCode = 0;// 大于等于0视为页面加载成功,小于0为网络超时、dns解析错误等加载失败
	/* 页面errorCode请参考 */
	/*
	 * ERROR_AUTHENTICATION -4 用户认证失败
	 * ERROR_BAD_URL -12 url解析错误
	 * ERROR_CONNECT -6 连接服务器失败
	 * ERROR_FAILED_SSL_HANDSHAKE -11 SSL握手失败
	 * ERROR_FILE -13 通用文件错误
	 * ERROR_FILE_NOT_FOUND -14 文件未找到
	 * ERROR_HOST_LOOKUP -2 服务器或代理主机名查找失败
	 * ERROR_IO -7 读写服务器失败
	 * ERROR_PROXY_AUTHENTICATION -5 代理认证失败
	 * ERROR_REDIRECT_LOOP -9 太多的重定向
	 * ERROR_TIMEOUT -8 连接超时 
	 * ERROR_TOO_MANY_REQUESTS -15
	 * ERROR_UNKNOWN -1 通用错误 
	 * ERROR_UNSUPPORTED_AUTH_SCHEME -3 不支持的认证方案 
	 * ERROR_UNSUPPORTED_SCHEME -10 不支持的URI规划
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState);
		// The layout is attached here, before initView uses pullRefreshView and webviewhome.
		createChildView(R.layout.fragment_home);
		initView();
		return view;
	}

	private void initView() {
		showBtnCategory();
		showSearch();
		showBar();// 显示顶部进度条
		// activity is set from getActivity before the click listeners and the WebView client use
		// it.
		activity = getActivity();
		pullRefreshView.setOnRefreshListener(this);
		initWebView();
		showBtnCategory();
		btnCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The category button switches the main screen to its category tab by checking
				// MainActivity.category.
				MainActivity.category.setChecked(true);
			}
		});
		
		showBtnMessage();
		btnMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				IntentUtil.toNewActivity(activity, MessageActivity.class, bundle, false);
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Resetting to 1 on every load clears a code left by an earlier failed load, so a
		// successful reload can show the page again.
		iErrorCode = 1;// 页面错误默认值
		webSettings = webviewhome.getSettings();
		webviewhome.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (!pullRefreshView.isRefreshing()) {
					pullRefreshView.setRefreshing(true);
				}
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
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				iErrorCode = errorCode;
				showFailedPage();// 加载出错,显示错误页面
			}
		});
		webSettings.setJavaScriptEnabled(true);
		webSettings.supportMultipleWindows();
		webSettings.setUseWideViewPort(true);// 其起的作用是：设置此属性，可任意比例缩放。
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);// 其起的作用是：缩放至屏幕的大小。
		// The load starts only after every setting and client is in place.
		webviewhome.loadUrl(Const.URL_MOME);
	}

	@Override
	public void onRefresh(int direction) {
		initWebView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onLoad(int direction) {
	}

	@Override
	public void loadData() {
		// loadData reloads the page the same way a refresh does.
		initWebView();
	}
}
