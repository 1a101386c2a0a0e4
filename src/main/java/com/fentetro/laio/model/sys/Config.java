package com.fentetro.laio.model.sys;

import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

/**
 * System requests that are not tied to one screen.
 */
public class Config {

    /**
     * The latest training state (10582); the reply is {"OrderId", "EndTime"}.
     */
    public static void getTrainState(IResponseListener listener) {
        DataLoadTask.getInstance().loadData((short) 10582, "{}", listener);
    }

    /**
     * {"CityDM"} of the current city: the default city info when its code is non-zero, then the
     * stored city, then ConfigallStu.DefaultCityDM (as HomeFragment.getIndexActivity does).
     */
    static String cityBody() {
        JSONObject jo = new JSONObject();
        if (ConfigallStu.setandGetDefaultCityInfo.CityDM != 0) {
            jo.put("CityDM", ConfigallStu.setandGetDefaultCityInfo.CityDM);
        } else if (com.fentetro.laio.config.Config.CITY_DATA != null) {
            jo.put("CityDM", com.fentetro.laio.config.Config.CITY_DATA.getDM());
        } else {
            jo.put("CityDM", ConfigallStu.DefaultCityDM);
        }
        return jo.toString();
    }
}
