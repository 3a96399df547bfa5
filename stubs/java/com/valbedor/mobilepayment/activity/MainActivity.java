// Stand-in for the entry activity of the vendor's mobile payment plugin (com.valbedor.mobilepayment SDK).
// The billing host is not rebuilt here, so the stand-in pays nothing: it records the order it was given
// and returns to the caller at once with the result "9802 未支付" (read by PayTypeActivity.onResume).
package com.valbedor.mobilepayment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.valbedor.mobilepayment.utils.LogUtils;
import com.valbedor.mobilepayment.utils.Utils;

import org.json.JSONObject;

public class MainActivity extends Activity {

    public static TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusText = new TextView(this);
        statusText.setGravity(Gravity.CENTER);
        statusText.setText("正在验证订单");
        setContentView(statusText);

        CPGlobalInfo.orderInfo = getIntent().getStringExtra("orderInfo");
        LogUtils.i("orderInfo=[" + CPGlobalInfo.orderInfo + "] mode=[" + getIntent().getStringExtra("mode") + "]");
        try {
            JSONObject json = new JSONObject(CPGlobalInfo.orderInfo);
            CPGlobalInfo.merchantId = json.optString("MerId");
            CPGlobalInfo.merOrderNo = json.optString("MerOrderNo");
            CPGlobalInfo.tranDate = json.optString("TranDate");
            CPGlobalInfo.tranType = json.optString("TranType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        statusText.setText("未支付");
        Utils.returnResultInfo(this, "9802", "未支付", "");
    }
}
