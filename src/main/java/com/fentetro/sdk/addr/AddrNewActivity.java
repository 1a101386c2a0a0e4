/*
 * Hot-city picker: lists cities from a shared cache or a database query, plus a row for the
 * located city, and returns the pick to the caller. onCreate reads Type first because init hides
 * ll_01 and ll_02 based on it, and the item handler branches on it. setData then fills the adapter
 * and resolves the located city. With Type 0 a pick is stored in
 * ConfigallStu.setandGetDefaultCityInfo, sent to the server and returned under "city"; with Type 1
 * it is only returned under "result_key".
 */
package com.fentetro.sdk.addr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseStuActivity;
import com.fentetro.laio.adapter.SelectCityAdapter;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.experience.NewestActivitiesListData;
import com.fentetro.laio.widget.HorizontalScrollViewAdapter;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.student.zhengxinjx.R;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddrNewActivity extends BaseStuActivity {
    private int Type;// 0或不传为城市选择，1时以result_key返回所选城市
    TextView tv_at_present_city;
    public NewestActivitiesListData newestActivitiesListData;
    public static HorizontalScrollViewAdapter horizontalScrollViewAdapter;
    ListView gv_01;
    SelectCityAdapter mAdapter;
    LinearLayout ll_01, ll_02;
    private CityData locationCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.sys_addr_new_activity);
        Type = getIntent().getIntExtra("Type", 0);
        // init must run after Type is read and before setData, which calls mAdapter.setList.
        init();
        setData();
    }

    private void setData() {
        Loading.show(this);
        // ConfigallStu.data is a static cache shared across instances. The query runs only when it
        // is null or empty; otherwise the cached list is shown at once.
        if (ConfigallStu.data == null || ConfigallStu.data.size() == 0) {
            // The filter keeps rows where Proid is not 1 and Hot is not 0.
            PublicDBManager.getInstance(this).queryList(CityData.class,
                    4, "Proid!=1 and Hot!=0",
                    null, new DBCallBack<CityData>() {
                        @Override
                        public void onCallBackList(List<CityData> list) {
                            super.onCallBackList(list);
                            ConfigallStu.data = list;
                            // Sorts the shared list in place by CityData's natural ordering before
                            // the adapter gets it.
                            Collections.sort(ConfigallStu.data);
                            mAdapter.setList(ConfigallStu.data);
                            Loading.close();
                        }
                    });

        } else {
            mAdapter.setList(ConfigallStu.data);
            Loading.close();
        }

        // Uses the cached location first; if there is none, it makes a location request whose
        // callback stops location and, for a non-null city, updates locationCity and the label.
        locationCity = BDLocationUtil.getCity();
        if (locationCity == null) {
            BDLocationUtil.requestLocation(this,
                    new BDLocationUtil.CityCallBack() {
                        public void onCityCallBack(CityData cityData) {
                            BDLocationUtil.StopLocation();
                            if (cityData != null) {
                                locationCity = cityData;
                                tv_at_present_city.setText(cityData.getMC());
                            }
                        }
                    });
        }
        // The default-city fallback keeps locationCity set for the label and the click handler.
        if (locationCity == null) {
            locationCity = BDLocationUtil.getDefaultCity();
        }

        tv_at_present_city.setText(locationCity.getMC());
    }

    public void init() {
        tv_at_present_city = (TextView) findViewById(R.id.tv_at_present_city);
        gv_01 = (ListView) findViewById(R.id.gv_01);
        // ConfigallStu.data may still be null here; setData supplies the list later through
        // setList.
        mAdapter = new SelectCityAdapter(this, ConfigallStu.data);
        gv_01.setAdapter(mAdapter);
        ll_01 = (LinearLayout) findViewById(R.id.ll_01);
        ll_02 = (LinearLayout) findViewById(R.id.ll_02);
        // Any Type other than 0 hides both containers.
        if (Type != 0) {
            ll_01.setVisibility(View.GONE);
            ll_02.setVisibility(View.GONE);
        }
        gv_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 0 parses the code (first six characters of the fourth '='-piece) and the
                // name (fifth piece up to its first comma) from the item's string form. It stores
                // them as the default city, sends them to the server and returns 10002 with
                // "city".
                if (Type == 0) {
                    Intent i = new Intent();
                    i.putExtra("city", mAdapter.getItem(position));
                    String[] temp = mAdapter.getItem(position).toString().split("=");
                    String DM = temp[3].substring(0, 6);
                    String[] tempMC = temp[4].split(",");
                    String MC = tempMC[0];
                    ConfigallStu.setandGetDefaultCityInfo.CityDM = Integer.parseInt(DM);
                    ConfigallStu.setandGetDefaultCityInfo.CityName = MC;
                    if (ConfigallStu.setandGetDefaultCityInfo != null) {
                        setDefaultCity(ConfigallStu.setandGetDefaultCityInfo.CityDM,
                                ConfigallStu.setandGetDefaultCityInfo.CityName);
                    }
                    setResult(RESULT_OK, i);
                    finish();
                } else if (Type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("result_key", mAdapter.getItem(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                // Reached for every Type; for values other than 0 and 1 the activity stays open
                // and only this flag changes.
                ConfigallStu.addrpopupwindowUpdata = false;
            }
        });
        tv_at_present_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Located-city path: the code comes from getDM via Integer.parseInt, and the
                // result is 10002 with "city".
                Intent i = new Intent();
                i.putExtra("city", locationCity);
                ConfigallStu.setandGetDefaultCityInfo.CityDM = Integer
                        .parseInt(locationCity.getDM());
                ConfigallStu.setandGetDefaultCityInfo.CityName = locationCity
                        .getMC();
                if (ConfigallStu.setandGetDefaultCityInfo != null) {
                    setDefaultCity(ConfigallStu.setandGetDefaultCityInfo.CityDM,
                            ConfigallStu.setandGetDefaultCityInfo.CityName);
                }
                setResult(RESULT_OK, i);
                finish();
                // finish() only schedules closing, so this assignment after it still runs.
                ConfigallStu.addrpopupwindowUpdata = false;
            }
        });

    }

    /**
     * Builds {"CityDM":n,"CityName":s} and passes it to DataLoadTask.loadData with request code
     * 8515 and this activity.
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
        setTitle("城市选择");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                // An explicit RESULT_CANCELED lets callers tell a back press apart from either
                // success code.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }


    /**
     * Value 10002 shadows Activity.RESULT_OK (-1) inside this class; the Type 0 and located-city
     * paths return it.
     */
    public static final int RESULT_OK = 10002;
}
