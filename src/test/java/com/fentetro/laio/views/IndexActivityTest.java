/*
 * Checks IndexActivity's tab bar, back-key exit, reconnection on network change, refused location
 * permission and the restored session after the connection drops. tapTab clicks a tab and idles
 * briefly, and tab finds a fragment by its class name used as tag. network sets the shadow
 * ConnectivityManager's state for one network type. The exit test installs a SecurityManager that
 * turns System.exit into an exception, so the test sees the exit status and keeps running.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.baidu.android.pushservice.PushManager;
import com.fentetro.laio.activity.FragmentMyNew;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.views.order.OrderKeChengFragment;
import com.fentetro.student.zhengxinjx.R;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class IndexActivityTest extends IndexScreen {

    /**
     * Position 0 is home; positions 1 to 3 are the other tabs, with 1 showing OrderKeChengFragment
     * and 3 showing FragmentMyNew.
     */
    private void tapTab(int position) {
        ((ViewGroup) index.findViewById(R.id.tabbar)).getChildAt(position).performClick();
        idle(20);
    }

    private Fragment tab(Class<?> type) {
        return index.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private void network(int type, boolean up) {
        ConnectivityManager cm = (ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the detailed state and the plain state are set, so either kind of check sees the
        // network as up or down.
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void otherTabsAskForLoginAndKeepHomeUntilLoggedIn() {
        open();
        // While logged out each other tab only prompts, home stays visible and no other fragment
        // is added, as the count of 1 below shows.
        for (int i = 1; i <= 3; i++) {
            tapTab(i);
            assertLoginPrompt();
            assertTrue(home().isVisible());
        }
        assertEquals(1, index.getSupportFragmentManager().getFragments().size());
        login(index);
        tapTab(1);
        assertTrue(tab(OrderKeChengFragment.class).isVisible());
        // Tabs are switched by showing and hiding, so the previous fragment stays added but
        // hidden.
        assertTrue(home().isHidden());
        tapTab(3);
        assertTrue(tab(FragmentMyNew.class).isVisible());
        assertTrue(tab(OrderKeChengFragment.class).isHidden());
    }

    @Test
    public void backTwiceExitsTheApp() {
        open();
        login(index);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows the toast and keeps the activity open.
        index.dispatchKeyEvent(back);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次将退出"));
        assertFalse(index.isFinishing());
        int[] exit = {-1};
        // checkPermission is left empty so everything else stays allowed; checkExit records the
        // status and throws, which stops System.exit and returns control to the test.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            index.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException expected) {
            // System.exit(0) was reached
        } finally {
            // Removed in finally so that a failure cannot leave exits blocked for later tests.
            System.setSecurityManager(null);
        }
        assertEquals(0, exit[0]);
        // Besides calling System.exit(0), the second back kills the process, finishes the
        // activity, clears the login flag and closes the connection.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(index.isFinishing());
        assertFalse(ConfigAll.isLogin);
        assertFalse(DataCenter.isConnected());
    }

    @Test
    public void networkComingBackReopensTheConnectionAndPush() throws Exception {
        open();
        waitFor(() -> shows("今日已有12人报名"));
        idle(1000); // the start's last request (new orders) is answered too
        // Push is turned off by reflection so the final check can show the reconnection turned it
        // back on.
        Field push = PushManager.class.getDeclaredField("enabled");
        push.setAccessible(true);
        push.setBoolean(null, false);
        // With the connection closed and both mobile and wifi marked down, the first CONN_CHANGE
        // broadcast must leave it closed.
        DataCenter.close("network lost");
        network(ConnectivityManager.TYPE_MOBILE, false);
        network(ConnectivityManager.TYPE_WIFI, false);
        index.sendBroadcast(new android.content.Intent(BroadCastNameManager.CONN_CHANGE));
        idle(20);
        assertFalse(DataCenter.isConnected());
        // Wifi coming up alone is enough for the second broadcast to reconnect, after which
        // ConfigAll.state is 1.
        network(ConnectivityManager.TYPE_WIFI, true);
        index.sendBroadcast(new android.content.Intent(BroadCastNameManager.CONN_CHANGE));
        waitFor(DataCenter::isConnected);
        assertEquals(1, ConfigAll.state);
        assertTrue(PushManager.isPushEnabled(index));
    }

    @Test
    public void refusedLocationPermissionLeadsToTheAppSettingsAndBack() {
        open();
        // Opening the screen asks for both location permissions with request code 10.
        ShadowActivity.PermissionsRequest ask = shadowOf(index).getLastRequestedPermission();
        assertEquals(10, ask.requestCode);
        assertTrue(Arrays.asList(ask.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)));
        int[] denied = new int[ask.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Denying every requested permission shows the explanation dialog with its settings
        // button.
        index.onRequestPermissionsResult(10, ask.requestedPermissions, denied);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().startsWith("该功能需要访问您的位置信息"));
        assertEquals("去开启", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        ShadowActivity.IntentForResult settings = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + index.getPackageName(), settings.intent.getDataString());
        // The app details settings screen is started for a result with code 7, and that result is
        // delivered below.
        assertEquals(7, settings.requestCode);
        // the user allows it there and comes back: the location starts and reports
        grantAppPermissions();
        shadowOf(index).receiveResult(settings.intent, 0, null);
        // showResume is still false right after the result and turns true only once the started
        // location reports.
        assertFalse(ConfigallStu.showResume);
        waitFor(() -> ConfigallStu.showResume);
    }

    @Test // refusal 10104 (the connection lost its student) -> auto login with the saved token
    public void droppedSessionIsRestoredByAutoLogin() {
        open();
        login(index);
        // A manual login leaves AUTO_LOGIN at -1, so its change to 1 below can come only from
        // auto-login.
        assertEquals(-1, ConfigallStu.AUTO_LOGIN);
        DataCenter.close("server restarted");
        ctl.pause().resume(); // asks for unread messages and the training state: both refused 10104
        waitFor(() -> ConfigallStu.AUTO_LOGIN == 1);
        assertTrue(ConfigAll.isLogin);
    }
}
