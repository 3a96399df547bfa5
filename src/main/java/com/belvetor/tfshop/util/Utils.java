/*
 * Static helpers for opening login for a result, hex MD5 digests, order-state labels and an
 * external storage check.
 */
package com.belvetor.tfshop.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.belvetor.tfshop.activity.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 公共方法
 */
public class Utils {

    /**
     * 未登录：打开登录页，登录成功返回 6006
     */
    public static void IsNoLogin(Activity activity) {
        Bundle bundle = new Bundle();
        // Passes an empty Bundle and request code 6006 and keeps the caller open so its
        // onActivityResult receives the login result.
        IntentUtil.toNewActivityForResult(activity, LoginActivity.class, bundle, false, 6006);
    }

    /**
     * MD5 加密，32位小写十六进制
     */
    public static String EncryptByMD5(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // UTF-8 gives the same digest for non-ASCII text on every device; a null str throws
            // NullPointerException.
            byte[] bytes = md5.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps each byte 0–255 and %02x pads it to two digits: byte -1
                // gives ff, byte 5 gives 05, so 16 bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 订单状态名称
     */
    public static String getState(int f_order_statue) {
        switch (f_order_statue) {
            case 1:
                return "待付款";
            case 2:
                return "待发货";
            case 3:
                return "已发货";
            case 4:
                return "配送中";
            case 5:
                return "待评价";
            case 6:
                return "已完成";
            case 7:
                return "已取消";
            case 8:
                return "退款中";
            case 9:
                return "已退款";
            default:
                // Any code outside 1–9, such as 0 or 10, maps to an empty label.
                return "";
        }
    }

    /**
     * 是否有SD卡
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
