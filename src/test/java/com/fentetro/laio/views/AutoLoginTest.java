/*
 * Checks auto-login when IndexActivity starts. saveEntry writes the phone, token and auto flag
 * through Config.spHelper before the activity starts. A known token ends logged in, with
 * AUTO_LOGIN at 1 and the token kept in ConfigallStu. A refused token leaves the session off and
 * sets AUTO_LOGIN to -1. It also shows a dialog whose positive button opens LoginActivity.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.member.Member;

import org.junit.Test;

/** Auto-login at start with the saved entry, and a refused token leading to the login screen. */
public class AutoLoginTest extends AppTestBase {

    /**
     * Written before start so that IndexActivity finds a saved entry with the auto flag set when
     * it starts.
     */
    private static void saveEntry(String token) {
        Config.spHelper.putString("login_phone", PHONE);
        Config.spHelper.putString("login_token", token);
        Config.spHelper.putString("auto_login", "1");
    }

    @Test
    public void savedEntryLogsInWithTokenAtStart() {
        grantAppPermissions();
        saveEntry("T13800000001A");
        start(IndexActivity.class, new Intent());
        // Both conditions are polled together because the login flag alone would not show the
        // login came from the saved entry.
        waitFor(() -> ConfigAll.isLogin && ConfigallStu.AUTO_LOGIN == 1);
        assertEquals(PHONE, ConfigAll.UserPhone);
        assertEquals("s-0001", ConfigAll.UserUUID);
        assertEquals("T13800000001A", ConfigallStu.UserToken);
    }

    @Test
    public void refusedTokenAtStartPromptsThenOpensLogin() {
        grantAppPermissions();
        saveEntry("T-stale");
        IndexActivity activity = start(IndexActivity.class, new Intent());
        waitFor(() -> latestDialog() != null && showsText(latestDialog().getWindow().getDecorView(), "登录已失效,请重新登录"));
        assertFalse(ConfigAll.isLogin);
        assertEquals(-1, ConfigallStu.AUTO_LOGIN);
        assertFalse(Member.getDefaultLogin().isAutoLogin()); // the refused token is not tried again
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the button's handler start the next activity before nextStarted reads
        // it.
        idle(50);
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
