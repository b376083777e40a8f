package com.dratevio.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * All app preferences live in one file. A value keeps its type: String, Integer, Boolean, Float or
 * Long, chosen by the value written or by the default read.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        put(editor, key, object);
        editor.apply();
    }

    /**
     * Reads key with the getter of defaultObject's type; defaultObject comes back when key is
     * missing.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    /**
     * Stores each field of object under the field's name; a null field is stored as "".
     */
    public static void saveObject(Context context, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        for (Field field : fields(object.getClass())) {
            try {
                Object value = field.get(object);
                put(editor, field.getName(), value == null ? "" : value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        editor.apply();
    }

    /**
     * Removes the keys saveObject wrote for an object of this class.
     */
    public static void removeObject(Context context, Class<?> clazz) {
        SharedPreferences.Editor editor = getSp(context).edit();
        for (Field field : fields(clazz)) {
            editor.remove(field.getName());
        }
        editor.apply();
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
            field.setAccessible(true);
            list.add(field);
        }
        return list;
    }

    private static void put(SharedPreferences.Editor editor, String key, Object object) {
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
    }
}
