/*
 * Helpers for WeChat app payments. One builds a random nonce from a UUID. The other builds the
 * request signature from a PayReq's fields and hashes it through MD5.md5, with the API key read
 * from the app's string resources through the process-wide context.
 */
package com.fentetro.laio.common;

import com.fentetro.student.zhengxinjx.R;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class PayUtils {

    /** A random 32-character nonce. */
    public static String create_nonce_str() {
        // A UUID string has 36 characters including four hyphens; removing them leaves 32 hex
        // digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * WeChat app-pay signature: the non-empty parameters sorted by name as key=value joined by
     * "&", then "&key=" + the API key, MD5, upper case.
     */
    public static String getResponseSign(PayReq req) {
        // A TreeMap iterates its keys in ascending order, which gives the name order the signature
        // needs.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        // Each included pair already ends with "&", so the key part follows it directly. When
        // every value is empty, the signed text is just "key=" plus the key.
        sb.append("key=").append(apiKey());
        return MD5.md5(sb.toString()).toUpperCase();
    }

    private static String apiKey() {
        return MyStudentApplication.context == null ? "" : MyStudentApplication.context.getString(R.string.d1_wx_api_key);
    }
}
