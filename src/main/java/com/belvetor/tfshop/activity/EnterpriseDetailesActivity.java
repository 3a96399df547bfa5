/*
 * Shows an enterprise page in a WebView and lets the page's script send a follow request. onCreate
 * reads the enterprise pkid from the intent, and initView configures the WebView, builds the URL
 * from Const.URL_APPCONCERNENTERPRISE, that pkid and the logged-in user's pkid, and loads it. Link
 * taps are handed to ActivityUtil instead of navigating in place. A load error shows the failed
 * page, while reaching 100% progress shows the content only if no error was recorded. The page
 * calls OnConcern on the JSAndroid bridge, which posts the follow request and reloads through
 * initView on success.
 */
package com.belvetor.tfshop.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.ActivityUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EnterpriseDetailesActivity extends BaseActivity {
	@ViewInject(R.id.webVContent)
	private WebView webVContent;
	@ViewInject(R.id.webVBar)
	private ProgressBar webVBar;
	private WebSettings webSettings;
	private JSAndroid jSAndroid;
	/**
	 * initView sets it to 1. onReceivedError overwrites it with the WebView error code, and those
	 * codes are negative, so the >= 0 test at 100% keeps the failed page visible.
	 */
	public  int iErrorCode = 0;
	private String pkid;
	private UserInfo userinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_web);
		pkid = getIntent().getStringExtra("pkid");
		// Injection runs after createChildView so the annotated views exist in the layout.
		ViewUtils.inject(this);
		initView();
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		iErrorCode = 1;
		setTitleTxt(R.string.title_enterprise_detailes);
		webSettings = webVContent.getSettings();
		webVContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every update and hidden once progress reaches 100.
                webVBar.setVisibility(View.VISIBLE);
                webVBar.setProgress(newProgress);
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
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    ActivityUtil.getActivityByUrl(activity, url);				
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				iErrorCode = errorCode;
				showFailedPage();
			}
		});
		webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript
		// The bridge is exposed under the name "JSAndroid", the simple class name, and onDestroy
		// removes it by that same name.
		jSAndroid = new JSAndroid(this);
		// 本地对象 暴露给JS
		webVContent.addJavascriptInterface(jSAndroid, JSAndroid.class.getSimpleName());
		webSettings.supportMultipleWindows();// 设置允许多窗口
		webSettings.setUseWideViewPort(true);// 使用宽视口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);	//支持js弹窗
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);		
		// Example: pkid "42" and user pkid "u7" give the constant followed by
		// "42&f_mi_login_id=u7"; with no login the parameter is sent empty.
		String url=Const.URL_APPCONCERNENTERPRISE+pkid;
		userinfo=getUserInfo();
		if(userinfo!=null){		
			url=url + "&f_mi_login_id=" + userinfo.getPkid();
		}else{
			url=url + "&f_mi_login_id=";
		}
		webVContent.loadUrl(url);
		// The content is shown at once, before loading finishes; the progress callback shows it
		// again at 100%.
		showChildPage();
	}

	@Override
	public void onBackPressed() {
		// 判断当前的 WebView 是否能后退到上一个网页
        if (webVContent.canGoBack()) {  
        	// Back steps through the WebView history first and only leaves the activity when there
        	// is none.
        	webVContent.goBack();  
        } else {  
        	super.onBackPressed();
        }   
	}

	@Override
	protected void onDestroy() {
		// Script is turned off and the bridge removed before super.onDestroy, so the page can no
		// longer reach the activity.
		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(false);
        }
		webVContent.removeJavascriptInterface(JSAndroid.class.getSimpleName());
		super.onDestroy();
	}

	@Override
	public void loadData() {
		 // Re-running initView resets iErrorCode, sets the clients again and reloads the same URL.
		 initView();	
	}

	class JSAndroid {
		public Activity activity;
		private UserInfo userInfo;
		public AlertWidget alert;

		public JSAndroid(Activity activity) {
			this.activity = activity;
		}
		public void callFinishActivity() {
			if (activity != null) {
				activity.finish();
			}
		}
		@JavascriptInterface
		public void OnConcern() {
			if (activity != null) {
				// The login is read on every call, so a user who logs in after the page opened is
				// picked up.
				userInfo = getUserInfo();
				if(userInfo==null){
					// Without a login no request is sent; Utils.IsNoLogin handles the prompt.
					Utils.IsNoLogin(activity);
				}else{
					Map<String, String> map = new HashMap<String, String>();
					map.put("loginGuid", userInfo.getPkid());
					map.put("pkid", pkid);// 企业ID
					HttpRequest.request(activity,Const.URL_ENTERPRISECONCERN,map,new HttpRequest.RequestListener() {

					    @Override
					    public void onSuccess(String s, String message) {
					    	if (ValidatorUtil.isValidString(message)) {
					    	      ToastUtil.show(activity, message);
					    	    }
							// After success the page is reloaded through initView so it reflects
							// the new follow state.
							initView();
					    }
					    @Override
					    public void onFailure(String s, String message) {

					    }

					    @Override
					    public void onError(String s, String message) {

					    }
					});
				}				
			}
		}
	}
}
