/*
 * City picker over a list handed in by the caller instead of a database query. onCreate copies the
 * "dataCity" extra into data, which init also gives to the adapter, and then setData shows it and
 * resolves the located city. A list pick sets ConfigAll.CodeNum and returns the city with
 * Activity.RESULT_OK without updating the stored default. The located-city row stores and sends
 * the default city, resets CodeNum and returns 10002. Both paths clear
 * ConfigallStu.addrpopupwindowUpdata.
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
import com.fentetro.laio.common.CodeNumConst;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.experience.NewestActivitiesListData;
import com.fentetro.laio.widget.HorizontalScrollViewAdapter;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.student.zhengxinjx.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddrNewCZActivity extends BaseStuActivity {
    private int Type;
    TextView tv_at_present_city;
    public NewestActivitiesListData newestActivitiesListData;
    public static HorizontalScrollViewAdapter horizontalScrollViewAdapter;
    ListView gv_01;
    SelectCityAdapter mAdapter;
    LinearLayout ll_01, ll_02;
    /**
     * Holds the caller's cities; this same list object is passed to the adapter in init and to
     * setList in setData.
     */
    private List<CityData> data = new ArrayList<>();
    private CityData locationCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        // The caller must supply a List under "dataCity"; if the extra is missing, list is null
        // and list.size() throws NullPointerException.
        List<CityData> list = (List<CityData>) getIntent().getSerializableExtra("dataCity");
        for (int i = 0; i < list.size(); i++) {
            CityData content = list.get(i);
            mylog.e("开通城市：_______" + content.getMC() + "|" + content.getDM());
        }
        // Cleared and then filled before init, so the adapter is constructed over the populated
        // list.
        data.clear();
        data.addAll(list);
        setContentView(R.layout.sys_addr_newcz_activity);
        init();
        setData(data);
    }

    private void setData(List<CityData> data) {
        // No loading indicator or query here; the list is shown as received.
        mAdapter.setList(data);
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
        // The default-city fallback keeps locationCity set for the label and the located-city
        // click.
        if (locationCity == null) {
            locationCity = BDLocationUtil.getDefaultCity();
        }

        tv_at_present_city.setText(locationCity.getMC());
    }

    public void init() {
        tv_at_present_city = (TextView) findViewById(R.id.tv_at_present_city);
        gv_01 = (ListView) findViewById(R.id.gv_01);
        mAdapter = new SelectCityAdapter(this, data);
        gv_01.setAdapter(mAdapter);
        ll_01 = (LinearLayout) findViewById(R.id.ll_01);
        ll_02 = (LinearLayout) findViewById(R.id.ll_02);
        if (Type != 0) {
            ll_01.setVisibility(View.GONE);
            ll_02.setVisibility(View.GONE);
        }
        gv_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // A list pick sets only CodeNum and the "city" extra; setandGetDefaultCityInfo and
                // setDefaultCity are left alone.
                CityData pickedCity = mAdapter.getItem(position);
                // CodeNum becomes CODENUM_DEFAULT_SNS only for this package with city id 328.
                // Every other list pick, and the located-city click, sets CODENUM_DEFAULT.
                if ("com.fentetro.student.changzhengjx".equalsIgnoreCase(Func.getPackageName(AddrNewCZActivity.this))
                        && pickedCity.getId() == 328) {
                    ConfigAll.CodeNum = CodeNumConst.CODENUM_DEFAULT_SNS;
                } else {
                    ConfigAll.CodeNum = CodeNumConst.CODENUM_DEFAULT;
                }
                intent.putExtra("city", pickedCity);
                // Returns the platform Activity.RESULT_OK (-1), unlike the 10002 used by the
                // located-city path.
                setResult(Activity.RESULT_OK, intent);
                finish();
                ConfigallStu.addrpopupwindowUpdata = false;
            }
        });
        tv_at_present_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The located city always resets to the plain default code, whichever city it is.
                ConfigAll.CodeNum = CodeNumConst.CODENUM_DEFAULT;
                setResult(RESULT_OK, i);
                finish();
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
     * Value 10002 shadows Activity.RESULT_OK (-1) inside this class; only the located-city path
     * returns it.
     */
    public static final int RESULT_OK = 10002;
}
