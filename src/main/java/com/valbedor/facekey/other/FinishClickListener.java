/*
 * Dialog button listener that finishes the activity given at construction, whichever button was
 * pressed.
 */
package com.valbedor.facekey.other;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 直接退出的按钮点击事件
 */
public class FinishClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
