/*
 * Single static helper so callers can write possibly-null values to optional views without their
 * own null checks.
 */
package com.belvetor.tfshop.util;

import android.widget.TextView;

/**
 * 控件赋值，null写空字符串；控件为null时不写
 */
public class TextViewWriterUtil {

    public static void writeValue(TextView textView, String value) {
        if (textView != null) {
            textView.setText(value == null ? "" : value);
        }
    }
}
