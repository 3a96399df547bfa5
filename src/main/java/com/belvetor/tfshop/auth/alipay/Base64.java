/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded strings contain no line breaks, and decoding
 * uses the same flag.
 */
package com.belvetor.tfshop.auth.alipay;

/**
 * 标准 Base64，不换行
 */
public final class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
    }
}
