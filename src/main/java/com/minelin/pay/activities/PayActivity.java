/*
 * Screen that, once created, posts an empty parameter map to the encryption endpoint on a worker
 * thread and hands the reply to a main-thread Handler. An empty or missing reply is reported as a
 * failure through the Intent-supplied PayTaskCallback and closes the screen. Data returned from a
 * launched activity also ends the screen after reporting.
 */
package com.minelin.pay.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belvetor.tfshop.common.Const;
import com.minelin.pay.PayCallback;
import com.minelin.pay.PayResult;
import com.minelin.pay.PayTask;
import com.minelin.pay.R;
import com.minelin.pay.http.Requester;

import java.util.HashMap;

/**
 * @Description: 支付页面
 */
public class PayActivity extends Activity implements Runnable, Handler.Callback {

    /**
     * Intent key derived from the PayCallback simple name, so it differs from
     * PayTypeActivity.PARAM_CALLBACK.
     */
    public static final String PARAM_CALLBACK = PayCallback.class.getSimpleName() + "_param_callback";

    private final String mMode = "01";
    private Handler mHandler;

    private PayTask.PayTaskCallback mPayTaskCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);

        mPayTaskCallback = (PayTask.PayTaskCallback) getIntent().getSerializableExtra(PARAM_CALLBACK);

        // Created here on the main thread and before the worker starts, since run sends through
        // it; messages are therefore handled on the main thread.
        mHandler = new Handler(this);
        new Thread(this).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data nothing is reported and the screen stays open.
        if (data == null) {
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String result = data.getExtras().getString("pay_result");
        if (result.equalsIgnoreCase("success")) {
        } else if (result.equalsIgnoreCase("fail")) {
        } else if (result.equalsIgnoreCase("cancel")) {
        }
        if (mPayTaskCallback != null) {
            PayResult payResult = new PayResult();
            payResult.code = PayResult.STATUS_PAY_FAILURE;
            payResult.message = "下单失败！";
            payResult.tranDate = "";
            payResult.transNo = "";
            payResult.tranTime = "";
            mPayTaskCallback.onResult(payResult);
        }
        finish();
    }

    @Override
    public void run() {
        String result = Requester.post(Const.IP + "union/pay/encryption", new HashMap<String, String>());
        Message msg = mHandler.obtainMessage();
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        String result = (String) msg.obj;
        // Covers a null or empty reply string.
        if (null == msg.obj || TextUtils.isEmpty(result)) {
            if (mPayTaskCallback != null) {
                PayResult payResult = new PayResult();
                payResult.code = PayResult.STATUS_PAY_FAILURE;
                payResult.message = "下单失败！";
                payResult.tranDate = "";
                payResult.transNo = "";
                payResult.tranTime = "";
                mPayTaskCallback.onResult(payResult);
            }
            finish();
        }
        // Returning false also lets the Handler's own handleMessage run, which Handler leaves
        // empty.
        return false;
    }
}
