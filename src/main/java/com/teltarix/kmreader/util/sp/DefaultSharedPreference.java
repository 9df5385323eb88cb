/*
 * Base for typed stores of long and boolean values, each kept in a private preferences file whose
 * name the subclass supplies.
 */
package com.teltarix.kmreader.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltarix.kmreader.AppApplication;

public abstract class DefaultSharedPreference {

    public abstract String getName();

    private SharedPreferences sp() {
        // Looked up through the application instance on every call, so that instance must already
        // exist.
        return AppApplication.getInstance().getSharedPreferences(getName(), Context.MODE_PRIVATE);
    }

    protected void save(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    protected void save(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    protected long get(String key, long def) {
        return sp().getLong(key, def);
    }

    protected boolean get(String key, boolean def) {
        return sp().getBoolean(key, def);
    }
}
