/*
 * Wraps the private SharedPreferences file "config" for string reads and writes. apply updates
 * memory at once and writes to disk in the background.
 */
package com.fentetro.laio.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the SharedPreferences file "config".
 */
public class SPHelper {
    private final SharedPreferences sp;

    public SPHelper(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
