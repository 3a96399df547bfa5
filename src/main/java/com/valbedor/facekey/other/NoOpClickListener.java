/*
 * Dialog button listener whose onClick does nothing, so a press has no effect beyond the dialog's
 * own handling.
 */
package com.valbedor.facekey.other;

import android.content.DialogInterface;

/**
 * 空事件按钮点击事件
 */
public class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
