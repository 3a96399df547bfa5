// Stand-in for the logger of the vendor's mobile payment plugin (com.valbedor.mobilepayment SDK).
package com.valbedor.mobilepayment.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "CpPay";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * 每个线程的日志缓冲（LogBufferThreadLocal 创建）
     */
    public static class LogBuffer {
        public LogBuffer() {
        }
    }
}
