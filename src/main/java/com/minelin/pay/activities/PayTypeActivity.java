/*
 * Checkout screen for one PayOrder. onCreate reads the order and PayTaskCallback from the Intent
 * and fills the labels, then a worker thread builds the order info through Data, posts it to the
 * encryption endpoint and passes the reply to a main-thread Handler. A parsable reply is stored as
 * mSignResultStr and copied into mOrderInfo; until then the pay button does nothing, and a missing
 * or unparsable reply ends the screen with a failure result. Payment outcomes come back either
 * through onActivityResult or through the global ResultInfo checked in onResume.
 */
package com.minelin.pay.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvetor.tfshop.common.Const;
import com.valbedor.mobilepayment.activity.MainActivity;
import com.valbedor.mobilepayment.bean.OrderInfo;
import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.valbedor.mobilepayment.global.ResultInfo;
import com.valbedor.mobilepayment.utils.Utils;
import com.minelin.pay.PayOrder;
import com.minelin.pay.PayResult;
import com.minelin.pay.PayTask;
import com.minelin.pay.R;
import com.minelin.pay.http.Requester;
import com.minelin.pay.internal.Data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 支付方式
 */
public class PayTypeActivity extends Activity implements Runnable, Handler.Callback {

    /**
     * Intent extra keys prefixed with this class's simple name; PayTask uses both when starting
     * this screen.
     */
    public static final String PARAM_ORDER = PayTypeActivity.class.getSimpleName() + "_param_order";

    public static final String PARAM_CALLBACK = PayTypeActivity.class.getSimpleName() + "_param_callback";

    private RadioButton mRbCloud;
    private RadioButton mRbAlipay;
    private TextView mTvMer;
    private TextView mTvDate;
    private TextView mTvOrder;
    private TextView mTvMoney;
    private Button mBtnPay;
    private LinearLayout mLlBack;

    /**
     * Read from the Intent in onCreate and must be non-null, since initView and initEvent read its
     * fields.
     */
    private PayOrder mPayOrder;
    /**
     * Assigned on the worker thread at the start of run, before the reply message is posted, so
     * handleMessage and orderFailed find it set.
     */
    private OrderInfo mOrderInfo;
    private PayTask.PayTaskCallback mPayTaskCallback;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up views, and the order must be read from
        // the Intent before initView formats its fields.
        setContentView(R.layout.activity_pay_type);

        // 初始化主线程Handler
        mHandler = new Handler(this);

        // 原始支付回调
        mPayTaskCallback = (PayTask.PayTaskCallback) getIntent().getSerializableExtra(PARAM_CALLBACK);

        // 下单参数
        mPayOrder = (PayOrder) getIntent().getSerializableExtra(PARAM_ORDER);

        // 初始化view
        initView();

        // 事件绑定
        initEvent();

        // 6.0动态获取权限
        addPermission();

        // 初始化下单参数
        new Thread(this).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No intent data means nothing is reported and the screen stays open.
        if (data == null) {
            return;
        }
        String msg = "";
        // Defaults to failure; a pay_result other than the three known strings keeps it and leaves
        // the message empty. Matching ignores case, so "CANCEL" gives failure with the cancel
        // message.
        int code = PayResult.STATUS_PAY_FAILURE;
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String result = data.getExtras().getString("pay_result");
        if (result.equalsIgnoreCase("success")) {
            msg = "支付成功！";
            code = PayResult.STATUS_PAY_SUCCESS;
        } else if (result.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (result.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }

        if (mPayTaskCallback != null) {
            PayResult payResult = new PayResult();
            payResult.code = code;
            payResult.message = msg;
            // Transaction fields are read from mOrderInfo, which run and handleMessage fill.
            payResult.tranDate = mOrderInfo.getTranDate();
            payResult.transNo = mOrderInfo.getMerOrderNo();
            payResult.tranTime = mOrderInfo.getTranTime();
            mPayTaskCallback.onResult(payResult);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The payment activity reports through a static ResultInfo read via Utils, checked on
        // every resume; a null or empty respCode is ignored.
        if (Utils.getResultInfo() != null) {
            ResultInfo resultInfo = Utils.getResultInfo();
            if (resultInfo.getRespCode() != null && !resultInfo.getRespCode().equals("")) {
                // "0000" takes the success path, but only with a non-null order info does it
                // report and finish; any other code reports failure and keeps the screen open.
                if (resultInfo.getRespCode().equals("0000")) {
                    ResultInfo result = Utils.getResultInfo();
                    if (result.getOrderInfo() != null) {
                        PayResult payResult = new PayResult();
                        payResult.code = PayResult.STATUS_PAY_SUCCESS;
                        payResult.message = resultInfo.getRespDesc();
                        payResult.tranDate = mOrderInfo.getTranDate();
                        payResult.transNo = mOrderInfo.getMerOrderNo();
                        payResult.tranTime = mOrderInfo.getTranTime();
                        mPayTaskCallback.onResult(payResult);
                        finish();
                    }
                } else {
                    if (mPayTaskCallback != null) {
                        PayResult payResult = new PayResult();
                        payResult.code = PayResult.STATUS_PAY_FAILURE;
                        payResult.message = resultInfo.getRespDesc();
                        payResult.tranDate = mOrderInfo.getTranDate();
                        payResult.transNo = mOrderInfo.getMerOrderNo();
                        payResult.tranTime = mOrderInfo.getTranTime();
                        mPayTaskCallback.onResult(payResult);
                    }
                }
            }
        }
        // Called on every resume, after the result check, whatever the outcome.
        CPGlobalInfo.init();
    }

    @Override
    public void run() {
        // Runs off the main thread; mOrderInfo is set before the request so that later failure
        // paths can read its fields.
        mOrderInfo = Data.makeOrderInfo(mPayOrder);
        HashMap<String, String> params = new HashMap<>();
        params.put("MerId", mOrderInfo.getMerId());
        params.put("MerOrderNo", mOrderInfo.getMerOrderNo());
        params.put("TranDate", mOrderInfo.getTranDate());
        params.put("TranTime", mOrderInfo.getTranTime());
        params.put("OrderAmt", mOrderInfo.getOrderAmt());
        params.put("TranType", mOrderInfo.getTranType());
        params.put("BusiType", mOrderInfo.getBusiType());
        params.put("CurryNo", mOrderInfo.getCurryNo());
        params.put("BankInstNo", mOrderInfo.getBankInstNo());
        params.put("SplitType", mOrderInfo.getSplitType());
        params.put("MerPageUrl", mOrderInfo.getMerPageUrl());
        params.put("MerBgUrl", mOrderInfo.getMerBgUrl());
        params.put("CommodityMsg", mOrderInfo.getCommodityMsg());
        params.put("MerResv", mOrderInfo.getMerResv());
        // TranReserved comes from the static Data.TransReserved rather than from the order info.
        params.put("TranReserved", Data.TransReserved);
        params.put("PayTimeOut", mOrderInfo.getPayTimeOut());
        params.put("TimeStamp", mOrderInfo.getTimeStamp());
        params.put("RemoteAddr", mOrderInfo.getRemoteAddr());
        params.put("CardTranData", mOrderInfo.getCardTranData());
        params.put("RiskData", mOrderInfo.getRiskData());
        // Made on this worker thread; the reply, null or not, is posted to mHandler so it is
        // handled on the main thread.
        String result = Requester.post(Const.IP + "union/pay/encryption", params);

        Message msg = mHandler.obtainMessage();
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A missing or empty reply ends the screen with a failure result.
        if (null == msg.obj || TextUtils.isEmpty((String) msg.obj)) {
            orderFailed();
        } else {
            JSONObject json = null;
            try {
                json = new JSONObject((String) msg.obj);
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not valid JSON is treated like a missing reply.
                orderFailed();
                return false;
            }
            // Stored before the fields are copied; setting it is what enables the pay button, and
            // it holds the re-serialized JSON, not the original text.
            mSignResultStr = json.toString();
            // Shared static copy of RiskData, also written into mOrderInfo below. optString yields
            // an empty string for absent keys, so missing fields overwrite mOrderInfo with empty
            // strings rather than null.
            Data.RiskData = json.optString("RiskData");
            mOrderInfo.setBusiType(json.optString("BusiType"));
            mOrderInfo.setCurryNo(json.optString("CurryNo"));
            mOrderInfo.setMerBgUrl(json.optString("MerBgUrl"));
            mOrderInfo.setMerId(json.optString("MerId"));
            mOrderInfo.setMerOrderNo(json.optString("MerOrderNo"));
            mOrderInfo.setMerSplitMsg(json.optString("MerSplitMsg"));
            mOrderInfo.setOrderAmt(json.optString("OrderAmt"));
            mOrderInfo.setRiskData(Data.RiskData);
            mOrderInfo.setSignature(json.optString("Signature"));
            mOrderInfo.setSplitMethod(json.optString("SplitMethod"));
            mOrderInfo.setSplitType(json.optString("SplitType"));
            mOrderInfo.setTranDate(json.optString("TranDate"));
            mOrderInfo.setTranTime(json.optString("TranTime"));
            mOrderInfo.setTranType(json.optString("TranType"));
            mOrderInfo.setVersion(json.optString("Version"));
            mOrderInfo.setTranReserved(Data.TransReserved);
        }
        // Returning false also lets Handler's own, empty handleMessage run.
        return false;
    }

    /**
     * 下单失败
     */
    private void orderFailed() {
        // mOrderInfo is already set here, because run assigns it before posting the reply that
        // leads to this method.
        if (mPayTaskCallback != null) {
            PayResult payResult = new PayResult();
            payResult.code = PayResult.STATUS_PAY_FAILURE;
            payResult.message = "下单失败！";
            payResult.tranDate = mOrderInfo.getTranDate();
            payResult.transNo = mOrderInfo.getMerOrderNo();
            payResult.tranTime = mOrderInfo.getTranTime();
            mPayTaskCallback.onResult(payResult);
        }
        finish();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 支付类型
        mRbCloud = (RadioButton) findViewById(R.id.rb_pt_cloud);
        mRbAlipay = (RadioButton) findViewById(R.id.rb_pt_alipay);
        // 信息
        mTvMer = (TextView) findViewById(R.id.tv_pt_mer);
        mTvDate = (TextView) findViewById(R.id.tv_pt_date);
        mTvOrder = (TextView) findViewById(R.id.tv_pt_order);
        mTvMoney = (TextView) findViewById(R.id.tv_pt_money);
        // 支付
        mBtnPay = (Button) findViewById(R.id.btn_pt_pay);
        // 取消
        mLlBack = (LinearLayout) findViewById(R.id.ll_pt_back);

        // The date label shows today's local date, not mOrderInfo's TranDate.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Date curDate = new Date();
        String str = formatter.format(curDate);

        mTvDate.setText(str);
        mTvMer.setText(mPayOrder.Mer);
        mTvOrder.setText(mPayOrder.MerOrderNo);
        // Example: OrderAmt 12.5 gives "云闪付支付：12.50 元"; %.2f uses the default locale, so some
        // locales print a comma as the decimal separator.
        String btnText = String.format(Locale.getDefault(), "%s支付：%.2f 元", "云闪付", mPayOrder.OrderAmt);
        mBtnPay.setText(btnText);
    }

    /**
     * 给view绑定事件
     */
    private void initEvent() {
        // 选择支付使用云闪付
        mRbCloud.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two radio buttons are made exclusive by hand: checking one unchecks the
                // other, whose listener then sees isChecked false and does nothing, so there is no
                // loop.
                if (isChecked) {
                    mRbAlipay.setChecked(false);
                    String btnText = String.format(Locale.getDefault(), "%s支付：%.2f 元", "云闪付", mPayOrder.OrderAmt);
                    mBtnPay.setText(btnText);
                }
            }
        });

        // 选择支付使用支付宝
        mRbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbCloud.setChecked(false);
                    String btnText = String.format(Locale.getDefault(), "%s支付：%.2f 元", "支付宝", mPayOrder.OrderAmt);
                    mBtnPay.setText(btnText);
                }
            }
        });

        // 支付
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until handleMessage has stored a parsed server reply.
                if (mSignResultStr == null) {
                    return;
                }
                // Only the mRbCloud choice starts MainActivity, passing the stored JSON as
                // orderInfo and mode "00".
                if (mRbCloud.isChecked()) {
                    Intent intent = new Intent(PayTypeActivity.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("orderInfo", mSignResultStr);
                    intent.putExtras(bundle);
                    intent.putExtra("mode", "00");
                    startActivity(intent);
                }
            }
        });

        // 关闭
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing reports a failure with the cancel message and empty transaction fields,
                // then finishes.
                if (mPayTaskCallback != null) {
                    PayResult payResult = new PayResult();
                    payResult.code = PayResult.STATUS_PAY_FAILURE;
                    payResult.message = "用户取消了支付！";
                    payResult.tranDate = "";
                    payResult.transNo = "";
                    payResult.tranTime = "";
                    mPayTaskCallback.onResult(payResult);
                }
                finish();
            }
        });

        // Amount rendered as red HTML text; setTextSize(14) is in scaled pixels. Example: OrderAmt
        // 8 shows "8.00元" in red.
        String moneyText = String.format(Locale.getDefault(), "<font color='#FF3030'>%.2f元</font>", mPayOrder.OrderAmt);
        mTvMoney.setText(Html.fromHtml(moneyText));
        mTvMoney.setTextSize(14);
    }

    /**
     * 6.0动态获取权限
     */
    private void addPermission() {
        // The runtime request applies from API 23 with code PERMISSION_REQUEST_READ_PHONE_STATE;
        // it is asynchronous, and onCreate goes on to start the worker thread without waiting for
        // it.
        if (isMarshmallow()) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_READ_PHONE_STATE);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Builds a JSONObject from mOrderInfo, covering the fields copied in handleMessage plus
     * address, access, institution, page URL and timing fields. On Android's org.json, put with a
     * null value removes the key, so unset fields are absent; a JSONException stops filling and
     * returns what was added so far.
     */
    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("BusiType", mOrderInfo.getBusiType());
            json.put("CurryNo", mOrderInfo.getCurryNo());
            json.put("MerBgUrl", mOrderInfo.getMerBgUrl());
            json.put("MerId", mOrderInfo.getMerId());
            json.put("MerOrderNo", mOrderInfo.getMerOrderNo());
            json.put("MerSplitMsg", mOrderInfo.getMerSplitMsg());
            json.put("OrderAmt", mOrderInfo.getOrderAmt());
            json.put("RiskData", mOrderInfo.getRiskData());
            json.put("Signature", mOrderInfo.getSignature());
            json.put("SplitMethod", mOrderInfo.getSplitMethod());
            json.put("SplitType", mOrderInfo.getSplitType());
            json.put("TranDate", mOrderInfo.getTranDate());
            json.put("TranTime", mOrderInfo.getTranTime());
            json.put("TranType", mOrderInfo.getTranType());
            json.put("Version", mOrderInfo.getVersion());
            json.put("RemoteAddr", mOrderInfo.getRemoteAddr());
            json.put("AccessType", mOrderInfo.getAccessType());
            json.put("InstuId", mOrderInfo.getInstuId());
            json.put("AcqCode", mOrderInfo.getAcqCode());
            json.put("BankInstNo", mOrderInfo.getBankInstNo());
            json.put("MerPageUrl", mOrderInfo.getMerPageUrl());
            json.put("CommodityMsg", mOrderInfo.getCommodityMsg());
            json.put("MerResv", mOrderInfo.getMerResv());
            json.put("TranReserved", mOrderInfo.getTranReserved());
            json.put("CardTranData", mOrderInfo.getCardTranData());
            json.put("PayTimeOut", mOrderInfo.getPayTimeOut());
            json.put("TimeStamp", mOrderInfo.getTimeStamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Request code passed to requestPermissions in addPermission.
     */
    private static final int PERMISSION_REQUEST_READ_PHONE_STATE = 0;
    /**
     * Written only in handleMessage on the main thread and read by the pay button's click handler;
     * null means no usable server reply yet.
     */
    private String mSignResultStr;
}
