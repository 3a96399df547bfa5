/*
 * Like ResultClickListener, but also finishes the given activity on a press; the stored result
 * uses the same code and the same rule of desc, or fallbackDesc when desc is null or empty.
 */
package com.valbedor.facekey.other;

import android.app.Activity;
import android.content.DialogInterface;

import com.valbedor.mobilepayment.global.ResultInfo;
import com.valbedor.mobilepayment.utils.Utils;

/**
 * 处理完结果点击按钮后退出业务
 */
public class ResultFinishClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final String code;
    private final String desc;
    private final String fallbackDesc;

    public ResultFinishClickListener(Activity activity, String code, String desc, String fallbackDesc) {
        this.activity = activity;
        this.code = code;
        this.desc = desc;
        this.fallbackDesc = fallbackDesc;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish() is called first, but the result is still set within the same click handler,
        // before control returns to the framework to tear the activity down.
        activity.finish();

        final ResultInfo info = new ResultInfo();
        info.setRespCode(code);
        info.setRespDesc((desc != null && !desc.equals("")) ? desc : fallbackDesc);
        Utils.setResultInfo(info);
    }
}
