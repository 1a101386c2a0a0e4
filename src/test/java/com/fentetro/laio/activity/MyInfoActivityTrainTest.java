/*
 * Checks the training-records screen against the test server. Its list shows a first page of 10
 * rows with a load-more control on the last row, and that control brings the list to 13. A Probe
 * subclass keeps the body of one reply code, so a request sent straight through
 * Send_GetMyTeacher_Fee can be checked.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.AppTestBase;
import com.fentetro.student.zhengxinjx.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyInfoActivityTrainTest extends AppTestBase {

    /** The real screen, noting the replies that reach it. */
    public static class Probe extends MyInfoActivity_train {
        String fee;

        @Override
        public void messageBack(int code, String json) {
            // Only replies with code 4356 are kept; every reply still goes on to the real screen.
            if (code == 4356) {
                fee = json;
            }
            super.messageBack(code, json);
        }
    }

    @Test
    public void recordsPageOneThenLoadMoreAddsTheRest() {
        // Member.login needs an activity, so a bare Activity serves before the screen starts.
        login(Robolectric.buildActivity(Activity.class).setup().get());
        MyInfoActivity_train train = start(MyInfoActivity_train.class, new Intent());
        ListView list = train.findViewById(R.id.my_train_listView);
        waitFor(() -> list.getCount() == 10);
        View last = lastRow(list);
        assertEquals(View.VISIBLE, last.findViewById(R.id.my_train_cell_layMore).getVisibility());
        assertTrue(((TextView) last.findViewById(R.id.my_train_cell_txtInfo)).getText().length() > 0);

        last.findViewById(R.id.my_train_cell_btnMore).performClick();
        waitFor(() -> list.getCount() == 13);
        last = lastRow(list);
        // After the 13th row neither the more control nor the spinner is shown, so the second page
        // was the last.
        assertEquals(View.GONE, last.findViewById(R.id.my_train_cell_layMore).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.my_train_cell_layLoading).getVisibility());
    }

    @Test
    public void teacherFeeRequestReachesServerAndReplyComesBack() {
        login(Robolectric.buildActivity(Activity.class).setup().get());
        Probe train = start(Probe.class, new Intent());
        train.Send_GetMyTeacher_Fee("M1001");
        waitFor(() -> train.fee != null);
        assertTrue(train.fee, train.fee.contains("\"MasterId\":\"M1001\"") && train.fee.contains("180"));
    }

    /** Scrolls the list to its end and returns the last row as laid out. */
    private static View lastRow(ListView list) {
        // For example, 13 rows with row 7 first visible after scrolling give child index 13 - 1 -
        // 7 = 5.
        shadowOf(list).populateItems();
        list.setSelection(list.getCount() - 1);
        shadowOf(list).populateItems();
        return list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
    }
}
