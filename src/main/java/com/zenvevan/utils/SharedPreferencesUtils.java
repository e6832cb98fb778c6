/*
 * Stores and reads single settings in the private preferences file app_config. setParam chooses
 * the editor call from the value's runtime type, and getParam chooses the getter from the
 * default's type, so a key has to be read with a default of the type it was written with.
 */
package com.zenvevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings live in one preferences file; each value is stored under its own type.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "app_config";

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // apply updates the in-memory preferences at once and writes the file in the background; a
        // value of any other type, or null, adds nothing to the edit.
        editor.apply();
    }

    /**
     * The stored value is read with the type of defaultValue, which is returned when the key is
     * missing.
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default, or one of another type, reads nothing and comes back unchanged.
        return defaultValue;
    }
}
