// Stand-in for the plugin globals of the vendor's mobile payment plugin (com.valbedor.mobilepayment SDK).
package com.valbedor.mobilepayment.global;

import android.os.Build;

import com.valbedor.mobilepayment.utils.Utils;

public class CPGlobalInfo {

    public static String Version = "20161209";
    public static String configVersion = "1.0.0";
    public static String configFile;
    public static String terminalModel;
    public static String terminalOs;
    public static String terminalPhysicalNo;
    public static String pluginSerialNo;
    public static String deviceId;

    public static String orderInfo;
    public static String payMode;
    public static String merchantId;
    public static String merOrderNo;
    public static String tranType;
    public static String tranDate;

    /**
     * 重置插件状态，清除上一笔订单与其结果
     */
    public static void init() {
        terminalModel = Build.MODEL;
        terminalOs = "Android " + Build.VERSION.RELEASE;
        configFile = null;
        orderInfo = null;
        payMode = null;
        merchantId = null;
        merOrderNo = null;
        tranType = null;
        tranDate = null;
        AsyGlobalInfo.netResult = null;
        AsyGlobalInfo.respCode = null;
        AsyGlobalInfo.respDesc = null;
        AsyGlobalInfo.currentHttpTask = null;
        Utils.setResultInfo(null);
    }
}
