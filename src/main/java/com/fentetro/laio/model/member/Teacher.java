/*
 * Builds JSON request bodies for teacher-ranking and city queries, sends them through the shared
 * DataLoadTask singleton with a fixed short command code, and maps returned JSON objects onto a
 * small Teacher bean. Area and city codes are read from static state in ConfigallStu and Config at
 * call time, with a fixed fallback order, so results depend on whatever those globals hold when a
 * load is triggered. Responses arrive through the IResponseListener passed in; nothing here stores
 * them, and parse is the separate step that turns one JSON object into a Teacher.
 */
package com.fentetro.laio.model.member;

import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teacher {
    public static List<Teacher> STAR_LIST = new ArrayList<>();

    private String CityDM;
    private String ImgURL;
    private String Key;

    /**
     * Requests the page currently held in HomeFragment.STAR_TEACHER_PAGE with six rows per page,
     * so that static must hold the wanted page before the call; the overload taking nextPage sends
     * an explicit page instead.
     */
    public static void loadStarTeacher(IResponseListener act) {
        JSONObject jsonObject = new JSONObject();

        try {
            // District code priority: the default district info when it exists and its CityDM is
            // non-zero, else Config.DIS_DATA's code, else ConfigallStu.DefaultAreaDM; for example
            // a default info holding CityDM 0 falls through to the other two sources.
            if (ConfigallStu.setandGetDefaultDistrictInfo != null&&ConfigallStu.setandGetDefaultDistrictInfo.CityDM!=0) {
                jsonObject.put("DistrictDM",ConfigallStu.setandGetDefaultDistrictInfo.CityDM);
            } else {
                if (Config.DIS_DATA == null) {
                    jsonObject.put("DistrictDM", ConfigallStu.DefaultAreaDM);
                } else {
                    jsonObject.put("DistrictDM", Config.DIS_DATA.getDM());
                }
            }
            jsonObject.put("RankType", 2);
            jsonObject.put("RankValue", 0);
            jsonObject.put("Lat", String.valueOf(ConfigallStu.Lat));
            jsonObject.put("Lng", String.valueOf(ConfigallStu.Lng));
            jsonObject.put("FindContent", "");
            jsonObject.put("FindList", new JSONArray());
            jsonObject.put("Page", HomeFragment.STAR_TEACHER_PAGE);
            jsonObject.put("PageNum", 6);
            jsonObject.put("ClassType", -1);
            jsonObject.put("CarTypeId", 0);
            jsonObject.put("RequestType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 0x1305, jsonObject.toString(), act);
    }
    /**
     * Same body as the one-argument overload except that Page comes from nextPage rather than the
     * HomeFragment static.
     */
    public static void loadStarTeacher(IResponseListener act,int nextPage) {
        JSONObject jsonObject = new JSONObject();

        try {
            if (ConfigallStu.setandGetDefaultDistrictInfo != null&&ConfigallStu.setandGetDefaultDistrictInfo.CityDM!=0) {
                jsonObject.put("DistrictDM", ConfigallStu.setandGetDefaultDistrictInfo.CityDM);
            } else {
                if (Config.DIS_DATA == null) {
                    jsonObject.put("DistrictDM", ConfigallStu.DefaultAreaDM);
                } else {
                    jsonObject.put("DistrictDM", Config.DIS_DATA.getDM());
                }
            }
            jsonObject.put("RankType", 2);
            jsonObject.put("RankValue", 0);
            jsonObject.put("Lat", String.valueOf(ConfigallStu.Lat));
            jsonObject.put("Lng", String.valueOf(ConfigallStu.Lng));
            jsonObject.put("FindContent", "");
            jsonObject.put("FindList", new JSONArray());
            jsonObject.put("Page", nextPage);
            jsonObject.put("PageNum", 6);
            jsonObject.put("ClassType", -1);
            jsonObject.put("CarTypeId", 0);
            jsonObject.put("RequestType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 0x1305, jsonObject.toString(), act);
    }

    /**
     * Sends only a CityDM under command 0x1018, chosen in the same order as the district code:
     * default city info with a non-zero CityDM, then Config.CITY_DATA, then
     * ConfigallStu.DefaultCityDM.
     */
    public static void loadStar(IResponseListener act) {
        JSONObject jsonObject = new JSONObject();

        try {
            if (ConfigallStu.setandGetDefaultCityInfo != null&&ConfigallStu.setandGetDefaultCityInfo.CityDM!=0) {
                jsonObject.put("CityDM", ConfigallStu.setandGetDefaultCityInfo.CityDM);
            } else {
                if (Config.CITY_DATA == null) {
                    jsonObject.put("CityDM", ConfigallStu.DefaultCityDM);
                } else {
                    jsonObject.put("CityDM", Config.CITY_DATA.getDM());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 0x1018, jsonObject.toString(), act);
    }

    public static Teacher parse(String json) {
        try {
            // Any failure, such as malformed JSON text, is swallowed and yields null rather than a
            // Teacher.
            return parse(new JSONObject(json));
        } catch (Exception e) {
        }
        return null;
    }

    public static Teacher parse(JSONObject jo) {
        Teacher teacher = new Teacher();
        // Missing keys leave their fields null; if a getString call throws, the remaining keys are
        // skipped and the partly filled Teacher is still returned, so a non-null jo always gives a
        // non-null result.
        try {
            if (jo.has("CityDM")) {
                teacher.setCityDM(jo.getString("CityDM"));
            }
            if (jo.has("ImgURL")) {
                teacher.setImgURL(jo.getString("ImgURL"));
            }
            if (jo.has("Key")) {
                teacher.setKey(jo.getString("Key"));
            }
        } catch (Exception e) {
        }
        return teacher;
    }

    public String getCityDM() {
        return CityDM;
    }

    public void setCityDM(String cityDM) {
        CityDM = cityDM;
    }

    public String getImgURL() {
        return ImgURL;
    }

    public void setImgURL(String imgURL) {
        ImgURL = imgURL;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }
}
