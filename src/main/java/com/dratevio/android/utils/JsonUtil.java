package com.dratevio.android.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers on fastjson. A nested object or array read into a String field keeps its JSON text,
 * so such fields can be parsed a second time.
 */
public class JsonUtil {

    /**
     * Returns null when json is null or does not parse into clazz.
     */
    public static <T> T getObj(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Never returns null: a missing or unparsable array gives an empty list.
     */
    public static <T> List<T> getListObj(String json, Class<T> clazz) {
        try {
            List<T> list = JSON.parseArray(json, clazz);
            if (list != null) return list;
        } catch (Exception e) {
            // falls through to the empty list
        }
        return new ArrayList<T>();
    }

    public static String toString(Object object) {
        return JSON.toJSONString(object);
    }
}
