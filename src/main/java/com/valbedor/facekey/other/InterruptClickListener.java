/*
 * On a dialog button press, records a result with code 9802 and description 中途退出 through
 * Utils.setResultInfo, then finishes the activity.
 */
package com.valbedor.facekey.other;

import android.app.Activity;
import android.content.DialogInterface;

import com.valbedor.mobilepayment.global.ResultInfo;
import com.valbedor.mobilepayment.utils.Utils;

/**
 * 中途退出按钮点击事件
 */
public class InterruptClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public InterruptClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.setRespCode("9802");
        resultInfo.setRespDesc("中途退出");
        // The result is stored before finish is called, in the same click handler.
        Utils.setResultInfo(resultInfo);
        activity.finish();
    }
}
