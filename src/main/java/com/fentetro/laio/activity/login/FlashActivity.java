package com.fentetro.laio.activity.login;

/** Holds whether the app was started from a push message. */
public class FlashActivity {
    public static boolean msgPush;
}
