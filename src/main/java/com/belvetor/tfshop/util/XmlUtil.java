/*
 * Reads and writes string values in one private SharedPreferences file, chosen by name at
 * construction.
 */
package com.belvetor.tfshop.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class XmlUtil {

    private SharedPreferences preferences;

    public XmlUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回""
     */
    public String get(String key) {
        // A stored empty value and an absent key read back the same.
        return preferences.getString(key, "");
    }

    public void set(String key, String value) {
        // commit() writes synchronously on the calling thread before returning.
        preferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
