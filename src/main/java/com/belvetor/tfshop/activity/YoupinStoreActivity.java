/*
 * Shows a shop web page inside a WebView with pull-to-refresh and a title-bar popup menu.
 * initWebView sets up the WebView and loads Const.URL_SHOP with the user's pkid appended. It hands
 * every link tapped in the page to ActivityUtil.getActivityByUrl instead of loading it in place,
 * and it wires two buttons: one reloads the page, the other toggles a popup that first fetches
 * message and cart counts. iErrorCode is shared between the load callbacks: it is set to 1 before
 * a load and replaced by the error code on failure, and the page is shown at full progress only
 * while it is not negative. Pull-to-refresh and loadData repeat this setup.
 */
package com.belvetor.tfshop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.model.YouPinStoreInfo;
import com.belvetor.tfshop.util.ActivityUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 优品商城 H5页面
 */
public class YoupinStoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    @ViewInject(R.id.webviewhome)
    private WebView webviewhome;
    private WebSettings webSettings;// webview设置
    public int iErrorCode = 0;//是否请求失败:0为成功不处理  1为未请求过 小于0为失败的值
    @ViewInject(R.id.pullRefreshView)
    private SwipeRefreshLayout pullRefreshView;

    private PopupWindow mPopWindow;
    private RelativeLayout lltTopMessage;
    private RelativeLayout lltTopHome, lltTopCart, lltTopMine;
    private TextView txtTopMessage;
    private TextView txtTopCart;
    private UserInfo userInfo;

    private String loginId;
    private Request request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createChildView(R.layout.youpinstore_webview);
        // Fills the @ViewInject fields from the layout created just above. It must run before
        // initView, which uses pullRefreshView and webviewhome.
        ViewUtils.inject(this);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        showBar();
        // 顶部标题栏
        setTitleTxt(R.string.youpin_Store);

        showPoint();

        showXuan();
        //初始化 下拉控件
        pullRefreshView.setOnRefreshListener(YoupinStoreActivity.this);

        initWebView();


    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Marks the load as pending with a non-negative value, so reaching 100% progress shows the
        // content. WebView error codes are negative constants, so after onReceivedError the 100%
        // callback skips showChildPage and the failure page stays visible.
        iErrorCode = 1;
        // WebView加载web资源
        webSettings = webviewhome.getSettings();

        /**
         * WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
         *
         */
        webviewhome.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress callback turns the spinner on, including loads that did not start
                // from a pull, and the spinner is turned off again at 100.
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
        // 页面内的链接交给app内部页面处理
        webviewhome.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ActivityUtil.getActivityByUrl(activity, url);
                // Returning true stops the WebView from navigating, so the page itself never
                // changes on a tap and each link opens through the app's own screens.
                return true;

            }

            //加载出错会调用
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                iErrorCode = errorCode;
                showFailedPage();
            }

        });

        // 解析h5 JS支持
        webSettings.setJavaScriptEnabled(true);
        // 支持多窗口
        webSettings.supportMultipleWindows();
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //流式渲染
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        String url = Const.URL_SHOP;
        userInfo = this.getUserInfo();
        if (userInfo != null) {
            // The pkid is appended directly to the base URL. Without a logged-in user, the URL
            // stays the bare base URL.
            url += userInfo.getPkid();
        } else {
            url += "";
        }
        //加载h5 地址
        webviewhome.loadUrl(url);
        webviewhome.reload();


        btnXuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重新加载
                iErrorCode = 1;
                webviewhome.reload();
            }
        });
        btnPoint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null popup means none is open, so this tap fetches the counts and then shows
                // the popup. A tap while the popup is open dismisses it instead. The dismiss
                // listener also sets the field to null, so a popup closed by an outside touch
                // leads the next tap to fetch again.
                if (mPopWindow == null) {
                    //重新赋值
                    userInfo = getUserInfo();
                    //显示自定义加载层
                    showBar();
                    //取消加载消息层
                    setBarCancelListenrOnLoadData();
                    // Without a login, the request still goes out with an empty loginGuid, and
                    // both count labels are set to "0" first.
                    Map<String, String> pMapData = new HashMap<String, String>();
                    if (userInfo != null) {
                        pMapData.put("loginGuid", userInfo.getPkid());
                    } else {
                        pMapData.put("loginGuid", "");
                        TextViewWriterUtil.writeValue(txtTopMessage, "0");
                        TextViewWriterUtil.writeValue(txtTopCart, "0");
                    }
                    request = HttpRequest.request(
                            activity,
                            Const.URL_GETMESSAGECENTERSHOPPINGCARTCOUNT, pMapData, new HttpRequest.RequestListener() {

                                @Override
                                public void onSuccess(String pStatus, String pResult) {
                                    closeBar();

                                    Log.i("ding", pResult);
                                    showChildPage();
                                    Gson gson = new Gson();

                                    Log.i("ding", pResult);
                                    YouPinStoreInfo youPinStoreInfo = gson.fromJson(pResult,
                                            YouPinStoreInfo.class);
                                    //小窗口处理
                                    showPopupWindow();
                                    // Both counts are written only when the message count passes
                                    // the check. If the message count is empty, the cart count is
                                    // skipped as well.
                                    if (ValidatorUtil.isValidString(youPinStoreInfo.getMc_count())) {
                                        TextViewWriterUtil.writeValue(txtTopMessage, youPinStoreInfo.getMc_count());
                                        TextViewWriterUtil.writeValue(txtTopCart, youPinStoreInfo.getSc_count());
                                    }

                                }

                                @Override
                                public void onFailure(String pStatus, String pResult) {
                                    // A failed request shows the failure page, and an error
                                    // response shows the empty page.
                                    showFailedPage();

                                }

                                @Override
                                public void onError(String pStatus, String pResult) {
                                    showEmptyPage();

                                }
                            });


                } else {
                    mPopWindow.dismiss();
                    mPopWindow = null;
                }
            }
        });
    }


    public void showPopupWindow() {
        // 加载布局
        View view = LayoutInflater.from(this).inflate(R.layout.popup_window,
                null);
        // 实例化窗口
        mPopWindow = new PopupWindow(view);
        // Width and height are both based on screen width minus 30 dp. For example, with a 1080 px
        // screen and 30 dp equal to 90 px, each is 990, so the popup is 495 px wide and 660 px
        // tall.
        int popupWidth = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30);
        int popupHeight = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30);
        mPopWindow = new PopupWindow(view, popupWidth / 2, popupHeight * 2 / 3);
        // The popup takes focus, and together with the background drawable set below, this lets a
        // touch outside the popup dismiss it, which runs the listener that clears mPopWindow.
        mPopWindow.setFocusable(true);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopWindow = null;
            }
        });
        lltTopMessage = (RelativeLayout) view
                .findViewById(R.id.lltTopMessage);
        lltTopHome = (RelativeLayout) view
                .findViewById(R.id.lltTopHome);
        lltTopCart = (RelativeLayout) view
                .findViewById(R.id.lltTopCart);
        lltTopMine = (RelativeLayout) view
                .findViewById(R.id.lltTopMine);
        txtTopMessage = (TextView) view.findViewById(R.id.txtTopMessage);
        txtTopCart = (TextView) view.findViewById(R.id.txtTopCart);

        mPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_background));
        // Anchored just below the title-bar point button that opened it.
        mPopWindow.showAsDropDown(btnPoint);
        lltTopMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YoupinStoreActivity.this,
                        MessageActivity.class);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });

        lltTopHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The home, cart and mine entries each start MainActivity with a different "n"
                // extra: 1, 2 and 3.
                Intent intent = new Intent(YoupinStoreActivity.this,
                        MainActivity.class);
                intent.putExtra("n", 1);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });
        lltTopCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();

                // The cart entry needs a login, using the userInfo refreshed on the last popup
                // fetch. When there is no user, it calls Utils.IsNoLogin and stays on this screen.
                // Otherwise it finishes this activity before opening MainActivity, while the home
                // and mine entries leave it on the back stack.
                if (userInfo == null) {
                    Utils.IsNoLogin(activity);
                    return;
                } else {
                    Intent intent = new Intent(YoupinStoreActivity.this,
                            MainActivity.class);
                    intent.putExtra("n", 2);
                    activity.finish();
                    startActivity(intent);
                }
            }
        });
        lltTopMine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YoupinStoreActivity.this,
                        MainActivity.class);
                intent.putExtra("n", 3);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });


    }


    @Override
    public void loadData() {
        // Runs the whole view setup again, which reconfigures the WebView and reloads the page.
        initView();

    }

    @Override
    public void onRefresh(int id) {

        // A pull reruns the full WebView setup, which rebuilds the URL from the current user,
        // reloads it, and attaches the button listeners again.
        initWebView();

    }

    /**
     * Load-more is not handled, and the id is ignored.
     */
    @Override
    public void onLoad(int id) {

    }


}
