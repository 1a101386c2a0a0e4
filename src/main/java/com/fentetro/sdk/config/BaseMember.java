package com.fentetro.sdk.config;

/**
 * Base of the app's Member: the saved login entry.
 */
public class BaseMember {

    /**
     * The saved login: phone and token (never the password), and whether to log in at start.
     */
    public static class LoginEntry {
        public String phone;
        public String token;
        public boolean autoLogin;

        public boolean isAutoLogin() {
            return autoLogin;
        }
    }
}
