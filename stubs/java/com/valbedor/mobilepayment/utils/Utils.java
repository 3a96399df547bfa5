// Stand-in for the helpers of the vendor's mobile payment plugin (com.valbedor.mobilepayment SDK).
// Messages to the plugin host travel Base64-coded (no encryption: no vendor key exists here).
package com.valbedor.mobilepayment.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.valbedor.facekey.other.HashUtil;
import com.valbedor.facekey.other.HttpTask;
import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.global.ResultInfo;

import java.io.FileOutputStream;

public class Utils {

    private static volatile ResultInfo resultInfo;

    public static ResultInfo getResultInfo() {
        return resultInfo;
    }

    public static void setResultInfo(ResultInfo info) {
        resultInfo = info;
    }

    /**
     * 记录结果并退出插件页面
     */
    public static void returnResultInfo(Activity activity, String code, String desc, String orderInfo) {
        ResultInfo info = new ResultInfo();
        info.setRespCode(code);
        info.setRespDesc(desc);
        info.setOrderInfo(isEmpty(orderInfo) ? null : orderInfo);
        setResultInfo(info);
        LogUtils.i("returnResultInfo code=[" + code + "] desc=[" + desc + "]");
        activity.finish();
    }

    public static String encode(String content) throws Exception {
        return Base64.encodeToString(content.getBytes("utf-8"), Base64.DEFAULT);
    }

    /**
     * 解开 AsyGlobalInfo.netResult；报文不合法时记下应答码并返回false
     */
    public static boolean decode(String content) {
        try {
            String xml = new String(Base64.decode(content, Base64.DEFAULT), "utf-8").trim();
            if (xml.startsWith("<")) {
                AsyGlobalInfo.netResult = xml;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyGlobalInfo.respCode = "9804";
        AsyGlobalInfo.respDesc = "应答报文校验失败";
        return false;
    }

    public static HttpTask getHttpTask(String url, String body) {
        return new HttpTask(url, body);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String getMD5(String str) {
        byte[] digest = HashUtil.md5(str);
        if (digest == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 保存插件后台下发的配置文件
     */
    public static void updateConfigFile(Activity activity, String configFile) {
        try {
            FileOutputStream fos = activity.openFileOutput("cppay_config", Context.MODE_PRIVATE);
            fos.write(configFile.getBytes("utf-8"));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
