package com.fentetro.laio.common;

/**
 * Small helpers.
 */
public class Utils {
    private static long lastRun;

    /** True when called again within 1000 ms of the previous call. */
    public static boolean fastRun() {
        long now = System.currentTimeMillis();
        if (now - lastRun < 1000) {
            return true;
        }
        lastRun = now;
        return false;
    }
}
