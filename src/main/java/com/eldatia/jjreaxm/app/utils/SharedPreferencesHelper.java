/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, with a
 * type-switching writer and reader. put picks the typed setter from the value's runtime type.
 * getSharedPreference picks the typed getter from the default's type, so a read must use a default
 * of the same type as the value that was written.
 */
package com.eldatia.jjreaxm.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores a value under a key in the named preferences; the default's type picks the stored type.
 */
public class SharedPreferencesHelper {
    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, including Float, Double and null, is stored as String.valueOf text,
            // so a null value is saved as the four-letter string "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after put already sees the value.
        editor.apply();
    }

    public Object getSharedPreference(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) return preferences.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return preferences.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return preferences.getLong(key, (Long) defaultValue);
        // A null default falls through to this String branch and returns null when the key is
        // absent.
        return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
