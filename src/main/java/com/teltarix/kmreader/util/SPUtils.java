/*
 * Stores and reads values in the private "config" preferences of the application, choosing the
 * typed getter or setter from the runtime type of the value or default.
 */
package com.teltarix.kmreader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltarix.kmreader.AppApplication;

public class SPUtils {

    private static SharedPreferences sp() {
        return AppApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as Double, are stored as their toString text, and a null value is
            // stored as a null string, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static String get(String key) {
        return sp().getString(key, "");
    }

    @SuppressWarnings("unchecked")
    public static <T extends String> T get(String key, Void... typed) {
        // Returns the same as get(key), cast to the caller's inferred type.
        return (T) get(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        SharedPreferences sp = sp();
        Object value;
        // The default's type picks the getter: save("count", 3) then get("count", 0) gives 3,
        // while a value stored under another type throws ClassCastException.
        if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            value = sp.getFloat(key, (Float) def);
        } else {
            value = sp.getString(key, def == null ? null : def.toString());
        }
        return (T) value;
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
