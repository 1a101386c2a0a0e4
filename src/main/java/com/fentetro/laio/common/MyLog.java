package com.fentetro.laio.common;

import android.util.Log;

/**
 * Logcat logger tagged with the simple name of the owning class.
 */
public class MyLog {
    private final String tag;

    public MyLog(Class<?> clazz) {
        tag = clazz.getSimpleName();
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
