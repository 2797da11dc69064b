/*
 * Serializes any list to a JSON array string with a new Gson instance.
 */
package com.yu.utils;

import com.google.gson.Gson;

import java.util.List;

public class JsonUtil {

    public static String beanListToJson(List<?> list) {
        return new Gson().toJson(list);
    }
}
