/*
 * Drives the Me screen inside a started IndexActivity that is logged in through Member against the
 * test server; the screen is the FragmentMyNew found by its class-name tag. Each test opens tab 3
 * and waits for the server's data to appear in the fragment's views. It then taps rows and checks
 * the dialogs and intents they lead to. The logout tests also check that the session, the saved
 * auto-login and the shown values are cleared.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.activity.index.XueCheNoticeActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.FeekbackActivity;
import com.fentetro.laio.activity.me.MyQrCodeActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.views.HomeFragment;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.student.zhengxinjx.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Me tab and its logout, through IndexActivity's tab 3. */
public class FragmentMyNewTest extends AppTestBase {

    /**
     * Permissions are granted before the activity starts; the login then runs on that activity,
     * and the wait ends once ConfigAll.isLogin is set.
     */
    private IndexActivity index(String phone, String password) {
        grantAppPermissions();
        IndexActivity a = start(IndexActivity.class, new Intent());
        Member.login(a, phone, password);
        waitFor(() -> ConfigAll.isLogin);
        return a;
    }

    /**
     * Clicks the tab, then lets the main looper run 50 ms so the fragment switch happens, and
     * returns the Me fragment's view; the tests keep using the view from the first call, even
     * after leaving the tab and coming back.
     */
    private static View tab(IndexActivity a, int i) {
        a.tabs.get(i).performClick();
        idle(50);
        return a.getSupportFragmentManager().findFragmentByTag(FragmentMyNew.class.getName()).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so consecutive calls check
     * consecutive starts; if nothing was started, the call fails on null.
     */
    private static Intent opened(IndexActivity a, Class<?> type) {
        Intent i = nextStarted(a);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void meTabShowsProfileBalanceCouponsLabelAndItsRowsOpenTheirScreens() {
        IndexActivity a = index(PHONE, PASSWORD);
        View me = tab(a, 3);
        // The balance arrives in a server reply, so it is awaited before the other fields are
        // read.
        waitFor(() -> text(me, R.id.tv_AccountBalance).equals("30.00元"));
        assertEquals("张小明", text(me, R.id.tv_username));
        assertEquals("C1 手动挡", text(me, R.id.tv_userschool));
        assertEquals("3张", text(me, R.id.tv_Coupon));
        // The auth state is awaited only after leaving tab 3 and returning to it.
        tab(a, 0);
        tab(a, 3);
        waitFor(() -> text(me, R.id.tv_AuthState).equals("已认证"));

        me.findViewById(R.id.rl_RealMyQrcode).performClick();
        opened(a, MyQrCodeActivity.class);
        me.findViewById(R.id.rl_LearningGuide).performClick();
        assertEquals(ServerConfigall.WebHost + "/xcxz/xcxz.html", opened(a, XueCheNoticeActivity.class).getStringExtra("URL"));
        me.findViewById(R.id.layout_feedback).performClick();
        // The feedback link carries pid=21 and the logged-in phone as m.
        assertEquals(ServerConfigall.Feekbackurl + "?pid=21&m=" + PHONE, opened(a, FeekbackActivity.class).getStringExtra("URL"));

        me.findViewById(R.id.rl_ContactLaio).performClick();
        AlertDialog call = (AlertDialog) latestDialog();
        assertTrue(showsText(call.getWindow().getDecorView(), "是否拨打电话？4000000000"));
        // Confirming the call prompt starts ACTION_DIAL, which opens the dialer rather than
        // placing the call.
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void unverifiedStudentsCodeRowOpensVerification() {
        // A second account, expected to show as unverified; its code row opens VerifyActivity
        // instead of MyQrCodeActivity.
        IndexActivity a = index("13800000002", "654321");
        View me = tab(a, 3);
        tab(a, 0);
        tab(a, 3);
        waitFor(() -> text(me, R.id.tv_AuthState).equals("未认证"));
        me.findViewById(R.id.rl_RealMyQrcode).performClick();
        opened(a, VerifyActivity.class);
    }

    @Test
    public void logoutClearsSessionAndSavedAutoLogin() {
        IndexActivity a = index(PHONE, PASSWORD);
        View me = tab(a, 3);
        ImageView photo = me.findViewById(R.id.iv_headpic);
        // Waiting for a loaded head picture lets the later default-picture check prove that logout
        // reset it.
        waitFor(() -> text(me, R.id.tv_Coupon).equals("3张")
                && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.icon_default_headstu); // the photo
        me.findViewById(R.id.layout_my_Logout).performClick();
        idle(50);
        assertFalse(ConfigAll.isLogin);
        assertFalse(Member.getDefaultLogin().isAutoLogin());
        assertEquals("", Member.getDefaultLogin().token);
        assertEquals("", text(me, R.id.tv_username));
        // After logout the balance reads 0.0, with one decimal, unlike the 30.00 shown while
        // logged in.
        assertEquals("0.0元", text(me, R.id.tv_AccountBalance));
        assertEquals("0张", text(me, R.id.tv_Coupon));
        assertEquals(R.drawable.icon_default_headstu, shadowOf(photo.getDrawable()).getCreatedFromResId());
        // getBroadcastIntents lists every broadcast the app sent during the test.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> HomeFragment.LOGIN_STATE_CHANGE.equals(i.getAction())));
    }

    @Test
    public void afterLogoutGatedRowsAskToLogInAndTheButtonOpensLogin() {
        IndexActivity a = index(PHONE, PASSWORD);
        View me = tab(a, 3);
        me.findViewById(R.id.layout_my_Logout).performClick();
        idle(50);
        // With no session, the feedback row asks the user to log in instead of opening its page.
        me.findViewById(R.id.layout_feedback).performClick();
        AlertDialog ask = (AlertDialog) latestDialog();
        assertTrue(showsText(ask.getWindow().getDecorView(), "请先登录"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        opened(a, LoginActivity.class);
        // The logout row now opens LoginActivity directly, with param_key set to true.
        me.findViewById(R.id.layout_my_Logout).performClick();
        assertTrue(opened(a, LoginActivity.class).getBooleanExtra("param_key", false));
    }
}
