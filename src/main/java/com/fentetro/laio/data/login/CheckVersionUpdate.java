/*
 * Carries both sides of the version check. The setters fill device and app fields, which
 * getCheckVersionUpgrade serializes into a JSON request body. The static InitData turns a reply
 * object into an instance whose getters give the upgrade level, checksum, notes and download URL.
 * The request and reply fields never overlap: an instance from InitData has no request fields, and
 * one filled by the setters has null reply fields.
 */
package com.fentetro.laio.data.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version check: the request (4176) built from the setters, and the reply read by InitData.
 */
public class CheckVersionUpdate {
    private String SoftVersion;
    private String SystemType;
    private String SystemVersion;
    private String PhoneManufacturers;
    private String PhoneModel;
    private String GUID;
    private int AppType;

    /** 0 no update, 1 optional, 2 required. */
    private Integer IsNeetUpgrade;
    private String MD5;
    private String Content;
    private String UpgradeURL;

    public void setSoftVersion(String softVersion) {
        SoftVersion = softVersion;
    }

    public void setSystemType(String systemType) {
        SystemType = systemType;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }

    public void setPhoneManufacturers(String phoneManufacturers) {
        PhoneManufacturers = phoneManufacturers;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public void setAppType(int appType) {
        AppType = appType;
    }

    /**
     * The request body of 4176.
     */
    public String getCheckVersionUpgrade() throws JSONException {
        // With org.json, putting a null value removes the key, so unset string fields are left out
        // of the body rather than sent as null.
        JSONObject js = new JSONObject();
        js.put("SoftVersion", SoftVersion);
        js.put("SystemType", SystemType);
        js.put("SystemVersion", SystemVersion);
        js.put("PhoneManufacturers", PhoneManufacturers);
        js.put("PhoneModel", PhoneModel);
        js.put("GUID", GUID);
        js.put("AppType", AppType);
        return js.toString();
    }

    /**
     * Reads the 4176 reply; null when it is missing or has no IsNeetUpgrade number.
     */
    public static CheckVersionUpdate InitData(JSONObject js) {
        if (js == null) {
            return null;
        }
        try {
            CheckVersionUpdate c = new CheckVersionUpdate();
            // getInt throws JSONException when the key is missing or its value is not a number,
            // and the catch turns that into null. A numeric string such as "1" is accepted as 1.
            c.IsNeetUpgrade = js.getInt("IsNeetUpgrade");
            // These keys are optional and default to "" when absent.
            c.MD5 = js.optString("MD5", "");
            c.Content = js.optString("Content", "");
            c.UpgradeURL = js.optString("UpgradeURL", "");
            return c;
        } catch (JSONException e) {
            return null;
        }
    }

    public Integer getIsNeetUpgrade() {
        return IsNeetUpgrade;
    }

    public String getMD5() {
        return MD5;
    }

    public String getContent() {
        return Content;
    }

    public String getUpgradeURL() {
        return UpgradeURL;
    }
}
