/*
 * Encodes and decodes standard Base64 through android.util.Base64 with NO_WRAP, so encoded text
 * carries no line breaks.
 */
package com.belvetor.tfshop.util.enctypt;

import android.util.Base64;

/**
 * 标准 Base64，不换行
 */
public class Base64Util {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
