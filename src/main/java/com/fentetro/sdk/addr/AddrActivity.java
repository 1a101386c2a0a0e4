/*
 * Shows a sortable, indexed list of cities loaded from the local database, plus a row for the
 * device's located city, and returns the chosen city to the caller. onCreate binds the views and
 * starts the database query and the location lookup. The query callback hands the list to
 * SortListView through setData, with spell and name as the sort keys. Both kinds of click go
 * through onClick, which stores the pick in ConfigallStu.setandGetDefaultCityInfo, sends it to the
 * server via setDefaultCity, reloads ads and finishes with RESULT_OK and a "city" extra.
 */
package com.fentetro.sdk.addr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseStuActivity;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.listview.sortlistview.SortAdapter;
import com.fentetro.sdk.widget.listview.sortlistview.SortListView;
import com.fentetro.sdk.widget.listview.sortlistview.SortModel;
import com.fentetro.student.zhengxinjx.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddrActivity extends BaseStuActivity implements View.OnClickListener {

    /**
     * Value 10002, not the platform's Activity.RESULT_OK (-1). It shadows the inherited constant
     * inside this class, so callers must compare against AddrActivity.RESULT_OK.
     */
    public static final Integer RESULT_OK = 10002;

    private SortListView listView;
    private LinearLayout nowCityLl;
    private TextView nowCityTv;

    /**
     * Set in onCreate to the cached, located or default city; onClick reads it when the
     * current-city row is tapped.
     */
    private CityData locationCity;
    /**
     * Replaced wholesale by the database callback, then pushed into the list view by setData.
     */
    private List<CityData> listViewData = new ArrayList<CityData>();

    /**
     * Row renderer for SortListView. A new row is inflated only when convertView is null; it gets
     * this activity as its click listener and keeps a contactsHandler in its tag, and recycled
     * rows reuse that holder.
     */
    private SortAdapter.ISortAdapter<CityData> adapter = new SortAdapter.ISortAdapter<CityData>() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent,
                            boolean firstItem, final SortModel<CityData> data) {
            contactsHandler holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.sys_addr_sortlist_item, null);
                holder = new contactsHandler();
                holder.cataLog = (TextView) convertView
                        .findViewById(com.fentetro.sdk.R.id.cata_log);
                holder.nameTv = (TextView) convertView
                        .findViewById(R.id.name_tv);
                convertView.setOnClickListener(AddrActivity.this);
                convertView.setTag(holder);
            } else {
                holder = (contactsHandler) convertView.getTag();
            }

            // The letter header is shown only on the first item of its group, so each group shows
            // one header even though every row is given the key text.
            if (firstItem) {
                holder.cataLog.setVisibility(View.VISIBLE);
            } else {
                holder.cataLog.setVisibility(View.GONE);
            }
            holder.cataLog.setText(data.getKey());
            holder.nameTv.setText(data.getData().getMC());
            // the row position doubles as the view id so onClick can find the item
            convertView.setId(position);
            return convertView;
        }
    };

    /**
     * View holder kept in each row's tag, so findViewById runs once per inflated row.
     */
    static class contactsHandler {
        TextView nameTv, cataLog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);

        setContentView(R.layout.sys_addr_activity);

        nowCityLl = (LinearLayout) findViewById(R.id.now_city_ll);
        nowCityTv = (TextView) findViewById(R.id.now_city_tv);
        listView = (SortListView) findViewById(R.id.sort_listview);
        listView.setAdapter(adapter);
        nowCityLl.setOnClickListener(this);

        // Closed in the query callback once the list has been set.
        Loading.show(this);

        // The where clause drops rows whose Proid equals 1.
        PublicDBManager.getInstance(this).queryList(CityData.class,
                4, "Proid!=1", null,
                new DBCallBack<CityData>() {
                    @Override
                    public void onCallBackList(List<CityData> list) {
                        super.onCallBackList(list);
                        listViewData = list;
                        setData();
                        Loading.close();
                    }
                });

        // Uses the cached city if there is one; otherwise it requests a location, and the callback
        // stops location updates and, for a non-null city, replaces both locationCity and the
        // label.
        locationCity = BDLocationUtil.getCity();
        if (locationCity == null) {
            BDLocationUtil.requestLocation(this,
                    new BDLocationUtil.CityCallBack() {
                        public void onCityCallBack(CityData cityData) {
                            BDLocationUtil.StopLocation();
                            if (cityData != null) {
                                locationCity = cityData;
                                nowCityTv.setText(cityData.getMC());
                            }
                        }

                    });
        }
        // Fallback so that locationCity is set before any click reads it, provided getDefaultCity
        // returns a city; a later location callback can still overwrite it.
        if (locationCity == null) {
            locationCity = BDLocationUtil.getDefaultCity();
        }
        nowCityTv.setText(locationCity.getMC());
    }

    /**
     * Empty override: nothing is done with codes or result strings delivered to this activity.
     */
    @Override
    public void messageBack(int code, String result) {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        String DM = "";
        String MC = "";
        // Row views carry their list position as id, so any id other than the current-city
        // container is treated as a position into listView.getData().
        if (v.getId() == R.id.now_city_ll) {
            // Current-city path: Integer.parseInt throws NumberFormatException if getDM is not a
            // decimal integer.
            intent.putExtra("city", locationCity);
            ConfigallStu.setandGetDefaultCityInfo.CityDM = Integer
                    .parseInt(locationCity.getDM());
            ConfigallStu.setandGetDefaultCityInfo.CityName = locationCity
                    .getMC();
        } else {
            intent.putExtra("city", (CityData) ((SortModel) listView.getData().get(v.getId())).getData());
            SortModel<CityData> data = (SortModel<CityData>) listView.getData()
                    .get(v.getId());
            // code and name are taken from the CityData string form
            String[] temp = data.getData().toString().split("=");
            // DM is the first six characters of the fourth '='-separated piece, and MC is the
            // fifth piece up to its first comma. The split must give at least five pieces, and the
            // fourth must have at least six characters.
            DM = temp[3].substring(0, 6);
            String[] tempMC = temp[4].split(",");
            MC = tempMC[0];
            ConfigallStu.setandGetDefaultCityInfo.CityDM = Integer
                    .parseInt(DM);
            ConfigallStu.setandGetDefaultCityInfo.CityName = MC;
        }
        if (ConfigallStu.setandGetDefaultCityInfo != null) {
            setDefaultCity(ConfigallStu.setandGetDefaultCityInfo.CityDM,
                    ConfigallStu.setandGetDefaultCityInfo.CityName);
        }
        // Runs after the default city has been stored and sent; then the result is set and the
        // activity closes.
        reloadAd();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 重新加载广告
     */
    public void reloadAd() {
        Ad.list.clear();
        Ad.get(this);
    }

    /**
     * sortCNKey supplies the spell field and sortENKey the city name as the keys SortListView uses
     * for this list.
     */
    private void setData() {
        listView.setData(listViewData,
                new SortListView.SortKeyCallback<CityData>() {

                    @Override
                    public String sortCNKey(CityData obj) {
                        return obj.getSpell();
                    }

                    @Override
                    public String sortENKey(CityData obj) {
                        return obj.getMC();
                    }
                });

    }

    /**
     * For inputs 123456 and "X" this sends {"CityDM":123456,"CityName":"X"} through DataLoadTask
     * with request code 8515, passing this activity to loadData.
     */
    public void setDefaultCity(int CityDM, String CityName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityDM", CityDM);
            jsonObject.put("CityName", CityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 8515,
                jsonObject.toString(), this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("地区");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    /**
     * Id 0 closes the screen without calling setResult, so the caller gets the default
     * RESULT_CANCELED.
     */
    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                finish();
                break;
        }
    }
}
