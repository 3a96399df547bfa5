// Stand-in for the pay entry of the YSEPay Android SDK (package core, vendor SDK).
// The wallets are not rebuilt here: pay() opens PayImpActivity for result with request code 0xFF00 (65280),
// which answers "not paid" to the calling activity's onActivityResult.
package core;

import android.app.Activity;
import android.content.Intent;

public class PayImp {

    public static final int REQUEST_CODE = 0xFF00;

    public static void pay(Activity activity, RequestEntity entity) {
        Intent intent = new Intent(activity, PayImpActivity.class);
        intent.putExtra(PayImpActivity.EXTRA_ENTITY, entity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
