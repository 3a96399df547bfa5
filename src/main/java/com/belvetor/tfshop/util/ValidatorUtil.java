/*
 * Static checks for non-empty strings and lists, plus whole-string regex matches of a link against
 * a pattern the caller passes in.
 */
package com.belvetor.tfshop.util;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 数据校验
 */
public class ValidatorUtil {

    /**
     * 非null且非空字符串
     */
    public static boolean isValidString(String str) {
        // Length must be above zero, so "" fails along with null.
        return str != null && str.length() > 0;
    }

    /**
     * 非null且至少有一项
     */
    public static boolean isValidList(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 链接整体匹配 x://jump/目标#key&number
     */
    public static boolean isDetailedWithName(String url, String regex) {
        // Pattern.matches compiles the regex on each call and needs the whole url to match, not a
        // substring. isDetailed and isCategory run the same check and differ only by the pattern
        // supplied.
        return Pattern.matches(regex, url);
    }

    /**
     * 链接整体匹配 x://jump/目标#key
     */
    public static boolean isDetailed(String url, String regex) {
        return Pattern.matches(regex, url);
    }

    /**
     * 链接整体匹配 x://jump/目标
     */
    public static boolean isCategory(String url, String regex) {
        return Pattern.matches(regex, url);
    }
}
