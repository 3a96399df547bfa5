/*
 * isBlank is true for null or for any string that is empty after trim, such as "  ".
 */
package com.valbedor.facekey.other;

public class StringUtil {

    public static boolean isBlank(String str) {
        return (null == str) || (str.trim().length() == 0);
    }
}
