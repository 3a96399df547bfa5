/*
 * Shows a fixed settings page with agreement, disclaimer and cooperation links, the app version
 * and a logout button. Nothing is fetched, so initView shows the child page at once and loadData
 * is empty. Each row opens its own activity with an empty bundle, and logout shows the bar, calls
 * getLoginOut and finishes.
 */
package com.belvetor.tfshop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.XmlUtil;
import com.belvetor.tfshop.widget.AlertWidget;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 用户协议，免责声明，合作说明
 */
public class UserSiteActivity extends BaseActivity {

    /**
     * Button 登录
     */
    @ViewInject(R.id.btnLogin)
    private Button btnLogin;

    /**
     * RelativeLayout 检测版本
     */
    @ViewInject(R.id.rltCheckVision)
    private RelativeLayout rltCheckVision;

    /**
     * RelativeLayout 用户协议
     */
    @ViewInject(R.id.rltAgreement)
    private RelativeLayout rltAgreement;

    /**
     * RelativeLayout 免责声明
     */
    @ViewInject(R.id.rltStatement)
    private RelativeLayout rltStatement;

    /**
     * RelativeLayout 合作说明
     */
    @ViewInject(R.id.rltContract)
    private RelativeLayout rltContract;

    /**
     * TextView 检测版本
     */
    @ViewInject(R.id.txtCheckVision)
    private TextView txtCheckVision;

    /**
     * XmlUtil
     */
    private XmlUtil xmlUtil;

    /**
     * Request
     */
    private Request request;

    /**
     * VolleyAlertWidget
     */
    private AlertWidget bar;

    /**
     * Activity
     */
    private Activity activity;


    /**
     * The layout must be in place before initView writes the version into txtCheckVision.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createChildView(R.layout.activity_usersite);
        initView();
    }

    /**
     * showChildPage is called here directly, since loadData loads nothing that would reveal the
     * page later.
     */
    private void initView() {
        activity = this;
        showChildPage();
        // Opens the "user_info" store through XmlUtil.
        xmlUtil = new XmlUtil(activity, "user_info");
        setTitleTxt(R.string.title_usersite);
        MyApp app = (MyApp) getApplication();

        // The version text comes from MyApp.getVersion, the same source UserActivity uses for its
        // version row.
        String version = MyApp.getVersion(this);
        TextViewWriterUtil.writeValue(txtCheckVision, version);
    }

    /**
     * 免责声明点击事件
     *
     * @param view
     */
    @OnClick(R.id.rltStatement)
    public void onClickStatement(View view) {
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, StatementActivity.class, bundle, false);
    }

    /**
     * 用户协议点击事件
     *
     * @param view
     */
    @OnClick(R.id.rltAgreement)
    public void onClickAgreement(View view) {
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, AgreementActivity.class, bundle, false);
    }

    /**
     * 合作说明点击事件
     *
     * @param view
     */
    @OnClick(R.id.rltContract)
    public void onClickContract(View view) {
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, ContractActivity.class, bundle, false);
    }

    /**
     * 退出登录
     *
     * @param view
     */
    @OnClick(R.id.btnLoginOut)
    private void LoginOut(View view) {
        showBar();
        getLoginOut();
        finish();
    }

    /**
     * Empty because this page has no remote content to load.
     */
    @Override
    public void loadData() {

    }
}
