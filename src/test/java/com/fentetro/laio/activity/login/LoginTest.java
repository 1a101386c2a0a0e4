/*
 * Drives the login screen end to end on top of AppTestBase. typeAndTap starts LoginActivity, fills
 * the phone and password fields and clicks the login button. Each test then waits for the reply to
 * be handled before it checks anything. With good credentials the test checks the session globals
 * in ConfigAll and ConfigallStu, the OK result code, the HomeFragment.LOGIN_STATE_CHANGE broadcast
 * and the saved default Member entry. With a wrong password it checks that a dialog shows the
 * server's text and that no part of the session was set.
 */
package com.fentetro.laio.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.views.HomeFragment;
import com.fentetro.student.zhengxinjx.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The login screen. */
public class LoginTest extends AppTestBase {

    /**
     * Returns right after the click, before any reply arrives, so callers must wait for the
     * outcome themselves.
     */
    private LoginActivity typeAndTap(String phone, String password) {
        LoginActivity activity = start(LoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void loginSetsSessionSavesEntryAnnouncesAndCloses() {
        LoginActivity activity = typeAndTap(PHONE, PASSWORD);
        // The session fields are read only once the activity is finishing, after the login reply
        // has been handled.
        waitFor(activity::isFinishing);
        assertTrue(ConfigAll.isLogin);
        assertEquals(PHONE, ConfigAll.UserPhone);
        assertEquals("s-0001", ConfigAll.UserUUID);
        assertEquals(0, ConfigallStu.AUTO_LOGIN);
        assertEquals(LoginActivity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> HomeFragment.LOGIN_STATE_CHANGE.equals(i.getAction())));
        assertEquals("T13800000001A", Member.getDefaultLogin().token);
        assertTrue(Member.getDefaultLogin().isAutoLogin());
    }

    @Test
    public void wrongPasswordShowsServerTextAndStays() {
        LoginActivity activity = typeAndTap(PHONE, "000000");
        // The dialog text comes from the server's refusal, so this wait covers the whole round
        // trip before the screen is checked to still be open.
        waitFor(() -> latestDialog() != null && showsText(latestDialog().getWindow().getDecorView(), "手机号或密码错误"));
        assertFalse(activity.isFinishing());
        assertFalse(ConfigAll.isLogin);
        assertNull(Member.getDefaultLogin());
        assertNull(nextStarted(activity));
    }
}
