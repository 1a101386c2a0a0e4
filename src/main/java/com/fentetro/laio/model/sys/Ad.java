package com.fentetro.laio.model.sys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A top banner: Url is the image, Link the target. The shown list is kept in the static list.
 */
public class Ad {
    public static List<Ad> list = new ArrayList<>();

    public String Url;
    public String Link;

    public String getUrl() {
        return Url;
    }

    public String getLink() {
        return Link;
    }

    /**
     * Requests the banners of the current city (5425); the reply has TopBannerList and
     * MidBannerList.
     */
    public static void get(IResponseListener listener) {
        DataLoadTask.getInstance().loadData((short) 5425, Config.cityBody(), listener);
    }

    public static List<Ad> getList() {
        return list;
    }

    /**
     * Replaces the contents of the static list (null empties it); the list object stays the same.
     */
    public static void setList(List<Ad> ads) {
        if (ads == list) {
            return;
        }
        list.clear();
        if (ads != null) {
            list.addAll(ads);
        }
    }

    /**
     * The ads under key in the reply json; an empty list when json or the key is unusable.
     */
    public static List<Ad> parseList(String json, String key) {
        List<Ad> ads = parseArray(json, key, Ad.class);
        return ads == null ? new ArrayList<Ad>() : ads;
    }

    /** The array under key as objects of type, or null when json or the key is unusable. */
    static <T> List<T> parseArray(String json, String key, Class<T> type) {
        try {
            JSONObject jo = JSON.parseObject(json);
            JSONArray arr = jo == null ? null : jo.getJSONArray(key);
            return arr == null ? null : arr.toJavaList(type);
        } catch (Exception e) {
            return null;
        }
    }
}
