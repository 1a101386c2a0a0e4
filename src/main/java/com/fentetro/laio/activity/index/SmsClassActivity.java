/*
 * Reads the unread list that BaseStuActivity keeps on disk under 4400, and either shows it as a
 * list or counts it into two static fields. Both paths go through keptMessages, which turns
 * missing or unreadable data into an empty list.
 */
package com.fentetro.laio.activity.index;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.TitledActivity;
import com.fentetro.laio.views.SaveJsonData;
import com.fentetro.student.zhengxinjx.R;

import java.util.ArrayList;
import java.util.List;

/** The kept unread messages (reply 4400) and their counts. */
public class SmsClassActivity extends TitledActivity {

    public SmsClassActivity() {
        super("消息");
    }

    /**
     * Set only by getMsgCount, so they hold the counts from its last call, not those of the
     * current file.
     */
    public static int UnReadCount_All, UnReadCount_Demand;

    /** Counts the kept unread list: all entries, and those of Type 12 (a coach took a demand). */
    public static void getMsgCount(Context context) {
        JSONArray info = keptMessages();
        int demand = 0;
        for (int i = 0; i < info.size(); i++) {
            // getIntValue gives 0 when Type is missing, so such entries count toward the total
            // only; for example, Types 12, 3 and 12 give counts of 3 and 2.
            if (info.getJSONObject(i).getIntValue("Type") == 12) {
                demand++;
            }
        }
        UnReadCount_All = info.size();
        UnReadCount_Demand = demand;
    }

    /**
     * Never returns null: no file, bad JSON or a missing info array all give an empty array.
     */
    private static JSONArray keptMessages() {
        try {
            JSONArray info = JSON.parseObject(SaveJsonData.ReadTxtFile((short) 4400)).getJSONArray("info");
            if (info != null) {
                return info;
            }
        } catch (Exception e) {
            // nothing kept or not readable
        }
        return new JSONArray();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.screen_list);
        // Read once here, so a list kept after the screen opens shows only when the screen is
        // opened again.
        JSONArray info = keptMessages();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < info.size(); i++) {
            JSONObject m = info.getJSONObject(i);
            rows.add(m.getString("Title") + "\n" + m.getString("Content"));
        }
        ((ListView) findViewById(R.id.screen_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        TextView emptyTv = (TextView) findViewById(R.id.screen_empty);
        emptyTv.setText("暂无消息");
        emptyTv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

}
