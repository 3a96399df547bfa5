/*
 * Holds app-wide mutable state as static fields, readable and writable from anywhere.
 */
package com.belvetor.tfshop.common;

public class Config {
    //是否是有考试的老师
    public static boolean is_lesson_mode;

    public static String ClassRoomId;

    //PAD否建议交卷
    public static boolean IsNeedSubmit;
}
