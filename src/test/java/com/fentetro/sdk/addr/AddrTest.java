/*
 * Exercises three city pickers: AddrNewCZActivity opened with the intent HomeFragment builds,
 * AddrActivity's letter-sorted region list, and AddrNewActivity in types 0 and 1. Tests place the
 * phone in 遂宁 through ConfigallStu, wait for the located-city row, tap a row and check four
 * things: the result code, the CityData in the result intent, the app's static city settings and
 * the DefaultCityDM the backend stored.
 */
package com.fentetro.sdk.addr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.student.zhengxinjx.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class AddrTest extends AppTestBase {

    private int savedCityDM() {
        // Reads the backend's live data, so waitFor can see a default-city save arrive.
        return server.data().getJSONArray("students").getJSONObject(0).getIntValue("DefaultCityDM");
    }

    private void tapItem(Activity a, int position) {
        ListView list = a.findViewById(R.id.gv_01);
        // getChildAt counts only laid-out rows, so position must fall within the rows on screen.
        // The same number serves as both position and id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static CityData picked(Activity a, String key) {
        // Throws a NullPointerException when the activity set no result intent.
        return (CityData) shadowOf(a).getResultIntent().getSerializableExtra(key);
    }

    @Test
    public void openCityPickerRowReturnsCityWithCodeNumAndLocatedCityIsSentAsDefault() {
        grantAppPermissions();
        IndexActivity index = start(IndexActivity.class, new Intent(Intent.ACTION_MAIN));
        ((android.view.ViewGroup) index.findViewById(R.id.action_bar_left)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult it = shadowOf(index).getNextStartedActivityForResult(); // as HomeFragment builds it

        // CodeNum is set to 4126 first, so finding 4105 afterwards proves that the pick rewrote
        // it.
        ConfigAll.CodeNum = 4126;
        AddrNewCZActivity picker = start(AddrNewCZActivity.class, it.intent);
        tapItem(picker, 0);
        assertTrue(picker.isFinishing());
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(picker).getResultCode());
        assertEquals("成都市", picked(picker, "city").getMC());
        assertEquals(4105, ConfigAll.CodeNum);

        // Setting DefaultCityDM to 0 means the later wait for 510900 can only pass on a fresh
        // save.
        server.data().getJSONArray("students").getJSONObject(0).put("DefaultCityDM", 0);
        ConfigAll.CodeNum = 4126;
        locatedInSuining();
        picker = start(AddrNewCZActivity.class, it.intent);
        login(picker);
        TextView row = picker.findViewById(R.id.tv_at_present_city);
        waitFor(() -> row.getText().toString().equals("遂宁市"));
        row.performClick();
        // A tap on the located row returns 10002 rather than RESULT_OK. It also rewrites CodeNum,
        // from 4126 back to 4105.
        assertEquals(10002, shadowOf(picker).getResultCode());
        assertEquals("510900", picked(picker, "city").getDM());
        assertEquals(4105, ConfigAll.CodeNum);
        waitFor(() -> savedCityDM() == 510900);
    }

    /** The phone is in 遂宁 and the city is not located yet; the pickers start on the default, 成都市. */
    private static void locatedInSuining() {
        ConfigallStu.LocationStatus = 1;
        ConfigallStu.Lat = 30.52;
        ConfigallStu.Lng = 105.58;
    }

    @Test
    public void regionListIsSortedWithLetterHeadersAndRowTapSetsDefaultCity() {
        // Adds 崇州市 straight into the local city table so the list holds two C cities.
        PublicDBManager.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO laio_city VALUES (900, 'czs', '510200', '崇州市', 311, 0, 'C', 'chongzhoushi', 0)");
        locatedInSuining();
        AddrActivity a = start(AddrActivity.class, new Intent());
        login(a);
        TextView located = a.findViewById(R.id.now_city_tv);
        waitFor(() -> located.getText().toString().equals("遂宁市"));
        ListView list = a.findViewById(R.id.sort_listview);
        String[] names = {"成都市", "崇州市", "德阳市", "乐山市", "绵阳市", "遂宁市"};
        String[] headers = {"C", null, "D", "L", "M", "S"};
        // All six rows must be laid out for getChildAt to reach them.
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
            TextView header = row.findViewById(R.id.cata_log);
            // A row whose letter repeats the previous row's hides its header, so 崇州市 after 成都市
            // shows none.
            assertEquals(names[i], headers[i] == null ? View.GONE : View.VISIBLE, header.getVisibility());
            if (headers[i] != null) {
                assertEquals(headers[i], header.getText().toString());
            }
        }
        // Row 5 is 遂宁市. A row tap here also returns 10002 and sets the default city both in
        // ConfigallStu and on the backend.
        list.getChildAt(5).performClick();
        assertTrue(a.isFinishing());
        assertEquals(10002, shadowOf(a).getResultCode());
        assertEquals("遂宁市", picked(a, "city").getMC());
        assertEquals(510900, ConfigallStu.setandGetDefaultCityInfo.CityDM);
        assertEquals("遂宁市", ConfigallStu.setandGetDefaultCityInfo.CityName);
        waitFor(() -> savedCityDM() == 510900);
    }

    @Test
    public void cityPickerType0SetsDefaultCityAndType1ReturnsResultKeyOnly() {
        locatedInSuining();
        AddrNewActivity a = start(AddrNewActivity.class, new Intent());
        login(a);
        TextView row = a.findViewById(R.id.tv_at_present_city);
        waitFor(() -> row.getText().toString().equals("遂宁市"));
        // Type 0 is the default when there is no extra. Its row tap returns RESULT_OK with the
        // city under "city" and also saves the default city.
        tapItem(a, 2);
        assertEquals(AddrNewActivity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("绵阳市", picked(a, "city").getMC());
        assertEquals(510700, ConfigallStu.setandGetDefaultCityInfo.CityDM);
        waitFor(() -> savedCityDM() == 510700);

        // Reset so the final assertion can show that type 1 leaves the default city untouched.
        ConfigallStu.setandGetDefaultCityInfo.CityDM = 0;
        a = start(AddrNewActivity.class, new Intent().putExtra("Type", 1));
        assertEquals(View.GONE, a.findViewById(R.id.ll_01).getVisibility());
        tapItem(a, 3);
        assertEquals(-1, shadowOf(a).getResultCode());
        assertEquals("遂宁市", picked(a, "result_key").getMC());
        // Type 1 puts the pick only under result_key; the "city" extra is absent.
        assertEquals(null, shadowOf(a).getResultIntent().getSerializableExtra("city"));
        assertEquals(0, ConfigallStu.setandGetDefaultCityInfo.CityDM);
    }
}
