/*
 * Dialog button listener that stores, through Utils.setResultInfo, a result built from the code
 * and description given at construction, and leaves the activity open.
 */
package com.valbedor.facekey.other;

import android.content.DialogInterface;

import com.valbedor.mobilepayment.global.ResultInfo;
import com.valbedor.mobilepayment.utils.Utils;

/**
 * 处理结果点击按钮，不退出业务
 */
public class ResultClickListener implements DialogInterface.OnClickListener {
    private final String code;
    private final String desc;
    private final String fallbackDesc;


    public ResultClickListener(String code, String desc, String fallbackDesc) {
        this.code = code;
        this.desc = desc;
        this.fallbackDesc = fallbackDesc;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final ResultInfo info = new ResultInfo();
        info.setRespCode(code);
        // A null or empty desc falls back to fallbackDesc, so desc "" with fallbackDesc "x" stores
        // "x"; a desc of only spaces is kept as it is.
        info.setRespDesc((desc != null && !desc.equals("")) ? desc : fallbackDesc);
        Utils.setResultInfo(info);
    }
}
