/*
 * Shows the student's training records as a paged list. Send_GETSTUDENTTRAININGINFO posts the
 * current page under tag 8711. messageBack appends the reply's rows to mData through getData and
 * refreshes the adapter. The adapter shows a load-more control on the last row while the reply's
 * "more" flag is true; tapping it increments Page and sends the next request, so pages accumulate
 * in mData.
 */
package com.fentetro.laio.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.student.zhengxinjx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity_train extends BaseStuActivity {
    private List<Map<String, Object>> mData;
    MyAdapter adapter;
    ListView my_train_listView;
    /**
     * Page starts at 1 and goes up by one for each load-more; PageNum fixes the page size at 10
     * rows per request.
     */
    int Page = 1;
    int PageNum = 10;
    /**
     * Set from the last reply's "more" field and read only for the last row, to decide whether the
     * load-more control appears.
     */
    Boolean more = false;

    @Override
    public void messageBack(int msgTag, String json) {
        switch (msgTag) {
            case 8711:
                // The wait dialog opened by the request closes before parsing, so a bad reply
                // still dismisses it.
                closeWaitDialog();
                getData(json);
                adapter.notifyDataSetChanged();

                break;
            default:
                super.messageBack(msgTag, json);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_myinfo_train);
        my_train_listView = (ListView) findViewById(R.id.my_train_listView);
        adapter = new MyAdapter(this);
        // mData must exist before setAdapter, because the list view calls getCount, which reads
        // mData.size().
        mData = new ArrayList<Map<String, Object>>();
        my_train_listView.setAdapter(adapter);
        my_train_listView.setDivider(null);
        Send_GETSTUDENTTRAININGINFO();
    }

    /**
     * New rows are appended, so earlier pages stay. On a JSONException, rows parsed before the
     * failure remain and "more" keeps its old value.
     */
    private void getData(String json) {
        try {
            JSONObject jsonObjs = new JSONObject(json);
            JSONArray jsonArray = jsonObjs.getJSONArray("info");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("TrainingInfo", jsonObj.getString("TrainingInfo"));
                mData.add(map);
            }
            more = jsonObjs.getBoolean("more");
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Sends MasterId under tag 4356. messageBack here has no case for that tag, so its reply goes
     * to the superclass handler.
     */
    public void Send_GetMyTeacher_Fee(String MasterId) {
        JSONObject js = new JSONObject();
        try {
            js.put("MasterId", MasterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = js.toString();
        mylog.e("send JSON：" + str);
        DataLoadTask.getInstance()
                .loadData((short) 4356, str, this);

    }

    /**
     * StudentId and ObjectType are always sent as 0; only Page changes, for example to 2 after one
     * load-more tap.
     */
    public void Send_GETSTUDENTTRAININGINFO() {
        JSONObject js = new JSONObject();
        try {
            js.put("StudentId", 0);
            js.put("ObjectType", 0);
            js.put("Page", Page);
            js.put("PageNum", PageNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = js.toString();
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 8711, str, this);

    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * One holder field is reassigned on every getView call, so listeners must capture their
         * own copy rather than read this field later.
         */
        ViewHolder holder = null;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or id lookup is supported; rows are read straight from mData by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("static-access")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled views reuse the holder stored in their tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.activity_myinfo_train_cell, null);
                holder.my_train_cell_txtInfo = (TextView) convertView
                        .findViewById(R.id.my_train_cell_txtInfo);
                holder.my_train_cell_layLoading = (RelativeLayout) convertView
                        .findViewById(R.id.my_train_cell_layLoading);
                holder.my_train_cell_layMore = (RelativeLayout) convertView
                        .findViewById(R.id.my_train_cell_layMore);
                holder.my_train_cell_btnMore = (Widget_Link) convertView
                        .findViewById(R.id.my_train_cell_btnMore);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Training text is treated as HTML markup and rendered with Html.fromHtml.
            holder.my_train_cell_txtInfo.setText(Html.fromHtml((String) mData.get(position).get("TrainingInfo")));
            // 最后一行且还有更多数据时显示“加载更多”
            if (position == (mData.size() - 1)) {
                // With 10 rows loaded, only position 9 can show the load-more control, and only
                // while "more" is true.
                if (more) {
                    holder.my_train_cell_layLoading.setVisibility(View.GONE);
                    holder.my_train_cell_layMore.setVisibility(View.VISIBLE);
                    // The listener needs this final copy; by the time of the click, the shared
                    // holder field may point to another row.
                    final ViewHolder lastRowHolder = holder;
                    holder.my_train_cell_btnMore
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    lastRowHolder.my_train_cell_layLoading
                                            .setVisibility(View.VISIBLE);
                                    lastRowHolder.my_train_cell_layMore
                                            .setVisibility(View.GONE);
                                    // Page is incremented before the request, so it fetches the
                                    // next page, whose rows messageBack appends.
                                    Page++;
                                    Send_GETSTUDENTTRAININGINFO();

                                }
                            });
                } else {
                    holder.my_train_cell_layLoading.setVisibility(View.GONE);
                    holder.my_train_cell_layMore.setVisibility(View.GONE);
                }

            } else {
                // Rows that are not last hide both controls, so a recycled former last row does
                // not keep showing load-more.
                holder.my_train_cell_layLoading.setVisibility(View.GONE);
                holder.my_train_cell_layMore.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    public final class ViewHolder {
        TextView my_train_cell_txtInfo;
        Widget_Link my_train_cell_btnMore;
        RelativeLayout my_train_cell_layLoading, my_train_cell_layMore;

    }

    @Override
    protected void setTitleFunc() {
    

    }

    @Override
    protected void setActionBarButtonFunc() {
        // The back button added here reaches actionBarButtonCallBack with id 0, which finishes the
        // activity.
        addLeftButton(Config.abBack.clone());

    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {

            case 0:
                finish();
                break;
            default:
                break;
        }
    }

}
