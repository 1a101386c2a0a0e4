/*
 * Holds the app-wide settings in static fields. init runs at startup: it opens the preference
 * store, builds the bar button templates, and restores the current city and district from JSON
 * saved under "city_data" and "dis_data". The save methods replace the in-memory value and write
 * its JSON back, so the next init restores it. init must run before read or either save method,
 * since both use spHelper.
 */
package com.fentetro.laio.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.common.LocationUtil;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.student.zhengxinjx.R;

/**
 * App-wide settings: the saved city and district, and the bar button templates.
 */
public class Config {
    public static SPHelper spHelper;
    public static CityData CITY_DATA;
    public static DistrictData DIS_DATA;
    public static ImageTextButton abBack, abAddr, abMsg;

    public static void init(Context context) {
        spHelper = new SPHelper(context);
        abBack = new ImageTextButton(R.drawable.sdk_ab_back, "");
        abAddr = new ImageTextButton(R.drawable.sdk_ab_addr, "城市");
        abMsg = new ImageTextButton(R.drawable.sdk_ab_msg, "");
        // read returns null when nothing is saved under the key, and that null selects the default
        // branches below.
        JSONObject c = read("city_data"), d = read("dis_data");
        // With no saved city, the city comes from LocationUtil for the default city code. The
        // district branch below checks this result for null.
        CITY_DATA = c == null ? LocationUtil.getCity(ConfigallStu.DefaultCityDM)
                : new CityData(c.getIntValue("Id"), c.getString("JC"), c.getString("DM"), c.getString("MC"), c.getIntValue("Proid"),
                c.getIntValue("Hot"), c.getString("Firstletter"), c.getString("Spell"), c.getIntValue("IsDel"));
        // A saved district wins. Otherwise the district is copied from the city's fields, and with
        // no city at all DIS_DATA keeps its previous value.
        if (d != null) {
            DIS_DATA = new DistrictData(d.getIntValue("Id"), d.getString("DM"), d.getString("MC"), d.getString("FirstLetter"),
                    d.getString("Spell"), d.getIntValue("IsDel"));
        } else if (CITY_DATA != null) {
            // The default district is the city itself, as HomeFragment makes it.
            DIS_DATA = new DistrictData(CITY_DATA.getId(), CITY_DATA.getDM(), CITY_DATA.getMC(), CITY_DATA.getFirstletter(),
                    CITY_DATA.getSpell(), CITY_DATA.getIsDel());
        }
    }

    private static JSONObject read(String key) {
        String s = spHelper.getString(key, "");
        return TextUtils.isEmpty(s) ? null : JSON.parseObject(s);
    }

    public static void saveCityData(CityData c) {
        CITY_DATA = c;
        JSONObject o = new JSONObject();
        // These keys must match the ones init reads back, including the spelling "Firstletter",
        // which differs from the district's "FirstLetter".
        o.put("Id", c.getId());
        o.put("JC", c.getJC());
        o.put("DM", c.getDM());
        o.put("MC", c.getMC());
        o.put("Proid", c.getProid());
        o.put("Hot", c.getHot());
        o.put("Firstletter", c.getFirstletter());
        o.put("Spell", c.getSpell());
        o.put("IsDel", c.getIsDel());
        spHelper.putString("city_data", o.toJSONString());
    }

    public static void saveDisData(DistrictData d) {
        DIS_DATA = d;
        JSONObject o = new JSONObject();
        o.put("Id", d.getId());
        o.put("DM", d.getDM());
        o.put("MC", d.getMC());
        o.put("FirstLetter", d.getFirstLetter());
        o.put("Spell", d.getSpell());
        o.put("IsDel", d.getIsDel());
        spHelper.putString("dis_data", o.toJSONString());
    }
}
