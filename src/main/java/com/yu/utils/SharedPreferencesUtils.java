/*
 * Key-value store over one private preferences file named by Constants.APPINFO, reached through
 * the application context. Booleans are stored as booleans and every other value as its string
 * form, so reads need a default of the matching kind.
 */
package com.yu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yu.info.Constants;

public class SharedPreferencesUtils {

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(Constants.APPINFO, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据：Boolean 按布尔保存，其余按字符串保存
     */
    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Example: setParam("count", 3) stores "3", and a later getParam("count", 0) returns
            // the String "3", not an Integer.
            editor.putString(key, object == null ? null : String.valueOf(object));
        }
        // apply makes the value visible to reads at once and writes it to disk in the background.
        editor.apply();
    }

    /**
     * 读取数据，类型与默认值相同
     */
    public static Object getParam(String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) {
            // Reading a key stored as a string with a Boolean default, or the reverse, throws
            // ClassCastException.
            return sp().getBoolean(key, (Boolean) defaultObject);
        }
        return sp().getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }

    /**
     * 清除所有数据
     */
    public static void ClearData() {
        sp().edit().clear().apply();
    }
}
