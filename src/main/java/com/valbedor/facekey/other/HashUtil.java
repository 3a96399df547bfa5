/*
 * Two static helpers hash a string's UTF-8 bytes with MD5 or SHA-512 through MessageDigest and
 * return the raw digest of 16 or 64 bytes; any exception is printed and becomes a null return, so
 * callers must check for null.
 */
package com.valbedor.facekey.other;

import java.security.MessageDigest;

/**
 * Hash工具类
 */
public class HashUtil {
    /**
     * 对字符串进行MD5算法运算
     *
     * @param s 需要运算的字符串
     * @return 摘要字节数组，出错时为null
     */
    public static byte[] md5(String s) {
        MessageDigest algorithm;
        try {
            algorithm = MessageDigest.getInstance("MD5");
            // A null s throws here and is caught, so the method returns null.
            algorithm.update(s.getBytes("utf-8"));
            return algorithm.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] sha512(String s) {
        MessageDigest algorithm;
        try {
            algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.update(s.getBytes("utf-8"));
            return algorithm.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
