package com.fentetro.laio.common;

import com.fentetro.student.zhengxinjx.R;

/**
 * Display strings that depend on the build (school name, service phone, app name).
 */
public class ServerStringAll {
    /** Used when no context is set yet (e.g. a static initializer before the app starts). */
    private static final String FALLBACK_NAME = "驾校";
    private static final String FALLBACK_PHONE = "4000000000";

    public static String replaceStrName() {
        return string(R.string.d1_server_name, FALLBACK_NAME);
    }

    public static String replacePhone() {
        return string(R.string.d1_server_phone, FALLBACK_PHONE);
    }

    public static String replaceVersionName() {
        return string(R.string.app_name, FALLBACK_NAME);
    }

    private static String string(int id, String fallback) {
        return MyStudentApplication.context == null ? fallback : MyStudentApplication.context.getString(id);
    }
}
