/*
 * Turns a Map into a JSON object string and logs through one shared tag.
 */
package com.fentetro.laio.common;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools {

    public static final String TEACHER_CLIENT = "laio teacher";

    /**
     * Map转换为Json数据格式
     */
    public static String convertJsonData(Map<String, Object> map) {
        String result = null;
        // A null map is logged and yields null; an empty map yields {}.
        if (map != null && map.size() >= 0) {
            JSONObject json = new JSONObject();
            for (String key : map.keySet()) {
                try {
                    // A value that JSONObject rejects is logged and skipped, so the rest of the
                    // map still converts.
                    json.put(key, map.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result = json.toString();
        } else {
            JsonTools.myLog("传入的数据为空，请查看");
        }
        return result;
    }

    /**
     * 统一管理的log函数
     *
     */
    public static void myLog(String string) {
        Log.i(JsonTools.TEACHER_CLIENT, string);
    }

}
