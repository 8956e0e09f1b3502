/*
 * Wraps fastjson so that null or empty text gives null without a parse, and reads values by a
 * dotted path.
 */
package com.eldatia.jjreaxm.app.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JsonUtil {
    public static JSONObject toJSONObject(String text) {
        return TextUtils.isEmpty(text) ? null : JSON.parseObject(text);
    }

    public static <T> T toJSONObject(String text, Class<T> cls) {
        return TextUtils.isEmpty(text) ? null : JSON.parseObject(text, cls);
    }

    public static <T> List<T> toJSONArray(String text, Class<T> cls) {
        return TextUtils.isEmpty(text) ? null : JSON.parseArray(text, cls);
    }

    /**
     * Parses the text and then walks the path; empty text gives "".
     */
    public static String getJsonData(String text, String path) {
        return getJsonData(toJSONObject(text), path);
    }

    /**
     * The value at a dotted path as text ("" when absent): strings as is, objects and arrays as JSON.
     */
    public static String getJsonData(JSONObject json, String path) {
        Object node = json;
        // Each step needs the current node to be an object; for example, "rt.d.data" on
        // {"rt":{"d":5}} reaches 5, finds no object for data, and returns "".
        for (String key : path.split("\\.")) {
            if (!(node instanceof JSONObject)) return "";
            node = ((JSONObject) node).get(key);
        }
        if (node == null) return "";
        // Numbers and booleans come back as their JSON text, so 5 gives "5".
        return node instanceof String ? (String) node : JSON.toJSONString(node);
    }
}
