// Stand-in for the wallet hand-off screen of the YSEPay Android SDK (package core, vendor SDK).
// No wallet is reached here: it returns RESULT_OK at once with code "fail", message "未支付",
// orderId = the merchant's order no (out_trade_no), outOrderId = the gateway's trade no.
package core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PayImpActivity extends Activity {

    static final String EXTRA_ENTITY = "core.RequestEntity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView txtStatus = new TextView(this);
        txtStatus.setGravity(Gravity.CENTER);
        txtStatus.setText("未支付");
        setContentView(txtStatus);

        RequestEntity entity = (RequestEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
        Intent data = new Intent();
        data.putExtra("code", "fail");
        data.putExtra("message", "未支付");
        data.putExtra("orderId", entity == null ? "" : entity.getOutTradeNo());
        data.putExtra("outOrderId", entity == null ? "" : entity.getTradeNo());
        setResult(RESULT_OK, data);
        finish();
    }
}
