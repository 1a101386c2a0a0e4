/*
 * Drives the home fragment inside IndexActivity through helpers inherited from IndexScreen, such
 * as open, homeView, shows, tap, login and nextStarted. Some tests edit the server's data before
 * opening the screen. The tests cover the next page of star coaches, the five buttons and their
 * login gate, package rows that open a link or a module screen, and the city switch offered when
 * the located city differs from the stored one. They also cover the message button, replies that
 * arrive after the screen is destroyed, and the reload notice when the server is down.
 * storeSuining and answerOffer set up and answer the city offer for two tests.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.find.FindTeacherActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.common.CodeNumConst;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.DefinitionModule;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.views.exam.TeachActivity;
import com.fentetro.laio.views.product.ProductRegGuideActivity;
import com.fentetro.sdk.addr.AddrNewCZActivity;
import com.fentetro.student.zhengxinjx.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.StandInServer;

public class HomeFragmentTest extends IndexScreen {
    private static final CityData SUINING = new CityData(328, "sns", "510900", "遂宁市", 311, 0, "S", "suiningshi", 0);

    /**
     * homeView returns a plain View; each action bar side is a container whose first child is its
     * button.
     */
    private ViewGroup bar(int side) {
        return (ViewGroup) homeView(side);
    }

    @Test
    public void changeShowsTheNextPageOfStarCoaches() {
        open();
        waitFor(() -> shows("王建国"));
        homeView(R.id.change_star_teacher).performClick();
        waitFor(() -> shows("赵磊") && shows("黄丽") && shows("周涛") && !shows("王建国"));
    }

    @Test
    public void fiveButtonsOpenTheirScreensGatedOnesAfterLogin() {
        open();
        // While logged out, each gated button only prompts for login and starts nothing.
        for (String gated : new String[]{"预约培训", "学车历程", "理论学习"}) {
            tap(gated);
            assertLoginPrompt();
            assertNull(gated, nextStarted(index));
        }
        // The two ungated buttons open their screens without a login, the first as WebViewActivity
        // with type 1.
        tap("考场模拟");
        Intent exam = nextStarted(index);
        assertEquals(WebViewActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(1, exam.getIntExtra("type", 0));
        tap("我要陪练");
        assertEquals(FindTeacherActivity.class.getName(), nextScreen(index));
        // After login the same gated button opens TeachActivity with type 2.
        login(index);
        tap("理论学习");
        Intent teach = nextStarted(index);
        assertEquals(TeachActivity.class.getName(), teach.getComponent().getClassName());
        assertEquals(2, teach.getIntExtra("type", 0));
    }

    @Test
    public void packageRowOpensItsLinkOrItsModuleScreen() {
        // The server data is changed before open so the home screen loads the edited list: package
        // 1 gets a link carrying a module constant, and package 0 loses its features.
        JSONArray packages = server.data().getJSONObject("packages").getJSONObject("510100").getJSONArray("Reglist");
        packages.getJSONObject(1).put("RegURL", "/reg/c2.html?" + DefinitionModule.PRODUCTREGGUIDEACTIVITY1);
        packages.getJSONObject(0).remove("FeatureDesc"); // a package without features
        open();
        ViewGroup rows = (ViewGroup) homeView(R.id.ll_taocan_list);
        // Three package rows with dividers between them put the rows at indexes 0, 2 and 4.
        waitFor(() -> rows.getChildCount() == 5); // three rows and two dividers
        rows.getChildAt(0).performClick();
        Intent web = nextStarted(index);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Row 0 opens WebViewActivity with the web host put in front of its RegURL, while row 2
        // (package 1) opens ProductRegGuideActivity because of the module constant in its link.
        assertEquals(ServerConfigall.WebHost + "/reg/c1.html", web.getStringExtra("url"));
        rows.getChildAt(2).performClick();
        assertEquals(ProductRegGuideActivity.class.getName(), nextScreen(index));
    }

    /** A student whose stored city is 遂宁市; the device will be located in 成都市. */
    private JSONObject storeSuining() {
        // The city, the district and CodeNum are saved before open so the screen starts in the
        // stored city, and the student's server record gets the matching DefaultCityDM.
        Config.saveCityData(SUINING);
        Config.saveDisData(new DistrictData(328, "510900", "遂宁市", "S", "suiningshi", 0));
        ConfigAll.CodeNum = CodeNumConst.CODENUM_DEFAULT_SNS;
        JSONObject student = server.data().getJSONArray("students").getJSONObject(0);
        student.put("DefaultCityDM", 510900);
        grantAppPermissions();
        open();
        // Waiting for the stored city's banner ensures the first load finished before the offer is
        // answered.
        waitFor(() -> shows("遂宁火热报名中"));
        return student;
    }

    /** Answers the offer to switch to the located city. */
    private void answerOffer(int button) {
        // The offer appears only once location reports, so it is polled for; its message names the
        // located city.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前为:成都市，是否切换?", shadowOf(offer).getMessage().toString());
        offer.getButton(button).performClick();
        idle(20);
    }

    @Test // after "否" to the offer of the located city kept the stored city
    public void cityButtonOpensThePickerAndThePickedCityTakesOverOnResume() {
        storeSuining();
        // Declining keeps the stored city on the left action bar button.
        answerOffer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(find(bar(R.id.action_bar_left), "遂宁市") != null);
        bar(R.id.action_bar_left).getChildAt(0).performClick();
        // The city button starts the picker for a result with request code 10002.
        ShadowActivity.IntentForResult picker = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(AddrNewCZActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(10002, picker.requestCode);
        // The index is paused and stopped as if covered by the picker, and it is restarted after
        // the result so that its resume path applies the picked city.
        ctl.pause().stop();
        AddrNewCZActivity addr = start(AddrNewCZActivity.class, picker.intent);
        ListView cities = (ListView) addr.findViewById(R.id.gv_01);
        cities.performItemClick(cities.getChildAt(0), 0, 0); // 成都市
        assertTrue(addr.isFinishing());
        // The picker's result code and intent are passed to index explicitly through its shadow.
        shadowOf(index).receiveResult(picker.intent, shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());
        ctl.restart().start().resume();
        assertEquals("成都市", Config.CITY_DATA.getMC());
        assertTrue(find(bar(R.id.action_bar_left), "成都市") != null);
        waitFor(() -> shows("今日已有12人报名"));
    }

    @Test
    public void locatedOpenCityIsOfferedAndYesSwitchesToIt() {
        JSONObject student = storeSuining();
        // Logging in before answering lets the switch also save the new default city on the
        // student's server record.
        login(index);
        answerOffer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(find(bar(R.id.action_bar_left), "成都市") != null);
        assertEquals("成都市", Config.CITY_DATA.getMC());
        // The switch also replaces the stored city's CodeNum with 4105.
        assertEquals(4105, ConfigAll.CodeNum);
        waitFor(() -> shows("今日已有12人报名"));
        waitFor(() -> {
            // The record is read under the server's monitor, which the server holds while it
            // answers, so a half-made write is never seen.
            synchronized (server) {
                return student.getIntValue("DefaultCityDM") == 510100; // 8515 reached the server
            }
        });
    }

    @Test
    public void messageButtonAsksForLoginThenOpensTheMessages() {
        open();
        bar(R.id.action_bar_right).getChildAt(0).performClick();
        assertLoginPrompt();
        assertNull(nextStarted(index));
        login(index);
        bar(R.id.action_bar_right).getChildAt(0).performClick();
        assertEquals(SmsClassActivity.class.getName(), nextScreen(index));
    }

    @Test // the screen goes away (rotation, leaving) before the replies arrive
    public void repliesAfterTheScreenIsGoneThrowNothing() {
        ViewGroup rows;
        // Opening, looking up the rows and destroying the screen all happen while the server is
        // blocked, so every reply arrives after the fragment is gone.
        synchronized (server) { // holds the replies back
            open();
            rows = (ViewGroup) homeView(R.id.ll_taocan_list);
            ctl.pause().stop().destroy();
        }
        // Destroying the screen unregisters the login-state receiver.
        assertFalse(shadowOf(index.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(HomeFragment.LOGIN_STATE_CHANGE)));
        waitFor(() -> rows.getChildCount() == 5); // the 5665 reply reached the detached fragment
    }

    @Test // 1100000: no server -> the reload notice; its tap reconnects
    public void serverDownShowsReloadNoticeWhoseTapReconnects() {
        // With the server stopped before open, the first connection fails; a new server is started
        // from the same data file before the notice is tapped.
        server.stop();
        open();
        waitFor(() -> shows("无法连接到网络,点击重试"));
        server = StandInServer.start(new File("stubs/backend-data.json"));
        tap("无法连接到网络,点击重试");
        // The notice must be gone once the tap has reconnected.
        waitFor(DataCenter::isConnected);
        assertFalse(shows("无法连接到网络,点击重试"));
    }
}
