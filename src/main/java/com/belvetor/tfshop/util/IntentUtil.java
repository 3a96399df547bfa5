/*
 * Wraps activity transitions: start another, start one for a result, or return a result and close;
 * each copies an optional Bundle into extras.
 */
package com.belvetor.tfshop.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class IntentUtil {

    /**
     * 打开新页面，isFinish为true时关闭当前页面
     */
    public static void toNewActivity(Activity activity, Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(activity, cls);
        // A null bundle is skipped, so the target simply receives no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // finish runs after startActivity, so the new page is already launched before the current
        // one closes.
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * 打开新页面并等待返回结果
     */
    public static void toNewActivityForResult(Activity activity, Class<?> cls, Bundle bundle, boolean isFinish,
                                              int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * 设置返回结果并关闭当前页面
     */
    public static void ActivitySetResult(Activity activity, Bundle bundle, int resultCode) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // setResult must come before finish for the result to reach the caller's onActivityResult
        // with this resultCode.
        activity.setResult(resultCode, intent);
        activity.finish();
    }
}
