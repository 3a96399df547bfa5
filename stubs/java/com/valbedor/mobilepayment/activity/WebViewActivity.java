// Stand-in for the web pay page of the vendor's mobile payment plugin (com.valbedor.mobilepayment SDK).
// No pay page is served here: it returns to the caller at once with the result "9802 未支付".
package com.valbedor.mobilepayment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.valbedor.mobilepayment.utils.LogUtils;
import com.valbedor.mobilepayment.utils.Utils;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView txtStatus = new TextView(this);
        txtStatus.setGravity(Gravity.CENTER);
        txtStatus.setText("未支付");
        setContentView(txtStatus);

        LogUtils.i("tn=[" + getIntent().getStringExtra("tn") + "] tranType=[" + getIntent().getStringExtra("tranType")
                + "] payMode=[" + getIntent().getStringExtra("payMode") + "]");
        Utils.returnResultInfo(this, "9802", "未支付", "");
    }
}
