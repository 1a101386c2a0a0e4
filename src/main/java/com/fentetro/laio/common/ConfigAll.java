package com.fentetro.laio.common;

import android.os.Environment;

/**
 * Session state shared by the app: login flag, the student, the request code number and the
 * data connection's state (1 connected, 0 not).
 */
public class ConfigAll {
    public static boolean isLogin = false;
    public static short CodeNum = CodeNumConst.CODENUM_DEFAULT;
    public static String UserPhone;
    public static String UserUUID;
    public static int state = 0;
    /** Where downloaded updates go; ends with "/". */
    public static String APP_UPDATE_PATH = Environment.getExternalStorageDirectory() + "/laio/update/";

    public static boolean isLogin() {
        return isLogin;
    }

    /** Clears the session (logout, exit). */
    public static void reset() {
        isLogin = false;
        UserPhone = null;
        UserUUID = null;
    }
}
