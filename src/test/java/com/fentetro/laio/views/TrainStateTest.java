/*
 * Drives the 10582 training-state poll by editing the student's TrainState in the backend data and
 * moving the main looper's clock two minutes at a time. After each step it reads what the app kept
 * in ConfigallStu.trainStatusData. A nonzero OrderId with an EndTime is kept, while OrderId 0 or
 * an empty EndTime clears it. After pause and stop, further polls change nothing.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.common.ConfigallStu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The training state (10582) is polled every 2 minutes while logged in and shown. */
public class TrainStateTest extends AppTestBase {

    private void serverState(int orderId, String endTime) {
        JSONObject state = new JSONObject();
        state.put("OrderId", orderId);
        state.put("EndTime", endTime);
        // Writes into the live backend data, so the next 10582 reply carries this state.
        server.data().getJSONArray("students").getJSONObject(0).put("TrainState", state);
    }

    private static void twoMinutes() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
    }

    private static boolean kept(int orderId) {
        return ConfigallStu.trainStatusData != null && ConfigallStu.trainStatusData.OrderId == orderId;
    }

    @Test
    public void pollsOnResumeWhileLoggedInEveryTwoMinutesUntilStopped() {
        grantAppPermissions();
        serverState(7, "2019-03-15 12:00");
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, new Intent()).setup();
        // The first resume ran before login, so the activity is stopped and restarted after login
        // to check that polling starts from a logged-in resume.
        index.pause().stop();
        login(index.get());
        index.restart().resume();
        waitFor(() -> kept(7));

        serverState(0, "2019-03-15 12:00");
        twoMinutes();
        waitFor(() -> ConfigallStu.trainStatusData == null);
        serverState(8, "2019-03-15 14:00");
        twoMinutes();
        waitFor(() -> kept(8));
        serverState(9, "");
        twoMinutes();
        waitFor(() -> ConfigallStu.trainStatusData == null);

        index.pause().stop();
        serverState(10, "2019-03-15 16:00");
        twoMinutes();
        twoMinutes();
        // The clock moves four minutes and then idles further, which gives a poll that was not
        // stopped every chance to run. trainStatusData is still null from the empty-EndTime step,
        // so a poll of OrderId 10 would show up here.
        idle(300);
        assertNull(ConfigallStu.trainStatusData);
    }
}
