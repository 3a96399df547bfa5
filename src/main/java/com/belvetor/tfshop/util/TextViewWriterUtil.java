package com.belvetor.tfshop.util;

import android.widget.TextView;

/**
 * 控件赋值，null写空字符串
 */
public class TextViewWriterUtil {

    public static void writeValue(TextView textView, String value) {
        textView.setText(value == null ? "" : value);
    }
}
