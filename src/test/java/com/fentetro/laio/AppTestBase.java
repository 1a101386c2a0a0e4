package com.fentetro.laio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentetro.laio.activity.index.SmsClassActivity;
import com.alipay.sdk.app.PayTask;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.CodeNumConst;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.data.find.SetandGetDefaultCityInfo;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.model.order.Order;
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.HomeFragment;
import com.fentetro.laio.views.IndexActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/**
 * Runs each test against a fresh backend stand-in on loopback (port from -Dstandin.port) and
 * clears the app's process-wide state, as a new start of the app would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";
    protected StandInServer server;

    @Before
    public void startBackend() {
        int port = Integer.getInteger("standin.port", 19501);
        ServerConfigall.DataPort = port;
        ServerConfigall.HttpPort = port + 1;
        ServerConfigall.WebHost = "http://127.0.0.1:" + (port + 1);
        ServerConfigall.Feekbackurl = ServerConfigall.WebHost + "/feedback.html";
        ServerConfigall.IpUrl = ServerConfigall.WebHost + "/ip";
        DataCenter.close("new test");
        ConfigAll.reset();
        ConfigAll.CodeNum = CodeNumConst.CODENUM_DEFAULT;
        PayTask.setNextPaid(false);
        ConfigallStu.reset();
        ConfigallStu.UserToken = "";
        ConfigallStu.AUTO_LOGIN = -1;
        ConfigallStu.LocationStatus = 0;
        ConfigallStu.Lat = 0;
        ConfigallStu.Lng = 0;
        ConfigallStu.DefaultCityDM = "510100"; // a located city becomes the default
        ConfigallStu.setandGetDefaultCityInfo = new SetandGetDefaultCityInfo();
        ConfigallStu.setandGetDefaultDistrictInfo = new SetandGetDefaultCityInfo();
        ConfigallStu.data.clear();
        BDLocationUtil.setCity(null);
        SmsClassActivity.UnReadCount_All = 0;
        SmsClassActivity.UnReadCount_Demand = 0;
        Order.ORDER_NEW_CNT = 0;
        Ad.list.clear();
        HomeFragment.STAR_TEACHER_PAGE = 1;
        IndexActivity.updata = false;
        server = StandInServer.start(new File("stubs/backend-data.json"));
    }

    @After
    public void stopBackend() {
        DataCenter.close("test over");
        server.stop();
    }

    /** Lets the main looper and the request thread run until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            idle(50);
        }
    }

    /** Lets the given time pass on the main looper, with the request thread running alongside. */
    protected static void idle(long millis) {
        for (long t = 0; t < millis; t += 10) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Sends the request through the given call, waits for its answer, checks that it is a reply
     * (not a refusal) with this code and returns its body.
     */
    protected static String reply(int code, Consumer<IResponseListener> request) {
        final String[] answer = new String[1];
        request.accept(new IResponseListener() {
            public void messageBack(int c, String json) {
                answer[0] = c + ":" + json;
            }

            public void messageBack(int c, int a, int b) {
            }

            public void messageBackFailed(int errorCode, String message) {
                answer[0] = "failed " + errorCode + " " + message;
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals(code + ":", answer[0].substring(0, answer[0].indexOf(':') + 1));
        return answer[0].substring(answer[0].indexOf(':') + 1);
    }

    protected static void grantAppPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Logs the test student in through Member, as LoginActivity does, on the given activity. */
    protected static void login(Activity activity) {
        Member.login(activity, PHONE, PASSWORD);
        waitFor(() -> ConfigAll.isLogin);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The started activity's class name that the given activity asked for last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** True when a visible TextView under the view shows exactly this text. */
    protected static boolean showsText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
