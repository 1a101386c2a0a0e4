/*
 * Logs a student in on IndexActivity and checks the unread badges. It then sends the Recv_Message
 * broadcast by hand to imitate a push: Type 12 with a Key must be spoken and offer
 * DemandTeacherListActivity with that key as DemandUUID, while Type 1 is only spoken.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.baidu.tts.client.SpeechSynthesizer;
import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.views.demand.DemandTeacherListActivity;
import com.fentetro.student.zhengxinjx.R;

import org.junit.Test;

/** Unread counts and badges, and a pushed message. */
public class MessageTest extends AppTestBase {

    private IndexActivity loggedIn() {
        grantAppPermissions();
        IndexActivity a = start(IndexActivity.class, new Intent());
        login(a);
        return a;
    }

    private static View homeBar(IndexActivity a) {
        // Throws a NullPointerException if the HomeFragment has not been added yet.
        return a.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView().findViewById(R.id.action_bar_right);
    }

    @Test
    public void unreadListBadgesHomeTabAndMessageButtonWithoutDemands() {
        IndexActivity a = loggedIn();
        // The expected numbers follow the logged-in student's backend data: 2 on the first tab and
        // the action-bar button, 3 on the third tab and in UnReadCount_All. waitFor is used
        // because the counts are filled in after login.
        waitFor(() -> showsText(a.tabs.get(0), "2") && showsText(a.tabs.get(2), "3"));
        assertTrue(showsText(homeBar(a), "2"));
        assertEquals(3, SmsClassActivity.UnReadCount_All);
    }

    @Test
    public void pushedDemandSpeaksAndOffersTheDemandScreen() {
        IndexActivity a = loggedIn();
        // Key is the demand id that the offer later hands on as the DemandUUID extra.
        a.sendBroadcast(new Intent(BroadCastNameManager.Recv_Message).putExtra("Type", 12).putExtra("Key", "D-7001"));
        idle(50);
        // The spoken text has no final "！" but the dialog text does, and both are compared
        // exactly.
        assertEquals("有教练抢单，请及时处理", SpeechSynthesizer.getInstance().lastSpoken());
        AlertDialog offer = (AlertDialog) latestDialog();
        assertTrue(showsText(offer.getWindow().getDecorView(), "有教练抢单，请及时处理！"));
        // In this offer it is the negative button, not the positive one, that opens the demand
        // screen.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(50);
        Intent demand = nextStarted(a);
        assertEquals(DemandTeacherListActivity.class.getName(), demand.getComponent().getClassName());
        assertEquals("D-7001", demand.getStringExtra("DemandUUID"));
    }

    @Test
    public void pushedOtherMessageOnlySpeaksTheNotice() {
        IndexActivity a = loggedIn();
        a.sendBroadcast(new Intent(BroadCastNameManager.Recv_Message).putExtra("Type", 1).putExtra("Key", ""));
        idle(50);
        assertEquals(a.getString(R.string.app_name) + "提醒您：您有新消息", SpeechSynthesizer.getInstance().lastSpoken());
        // Passes both when no dialog was ever created and when the latest one is no longer
        // showing.
        assertTrue(latestDialog() == null || !latestDialog().isShowing());
    }
}
