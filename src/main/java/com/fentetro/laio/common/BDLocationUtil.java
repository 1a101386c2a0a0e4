/*
 * Holds the last located city and passes location results to one waiting callback at a time.
 */
package com.fentetro.laio.common;

import android.app.Activity;

import com.fentetro.laio.data.db.CityData;

/**
 * The located city (set by BDLocationService) and on-demand location for the city pickers.
 */
public class BDLocationUtil {

    private static CityData city;
    /**
     * Only one callback is held: a second request replaces the first one's, so both results go to
     * the newer callback.
     */
    private static CityCallBack callBack;

    public interface CityCallBack extends LocationUtil.CityCallBack {
    }

    public static CityData getCity() {
        return city;
    }

    public static void setCity(CityData cityData) {
        city = cityData;
    }

    public static CityData getDefaultCity() {
        return LocationUtil.getCity(ConfigallStu.DefaultCityDM);
    }

    /** Locates through LocationUtil; the result reaches callBack unless StopLocation came first. */
    public static void requestLocation(Activity activity, CityCallBack cb) {
        callBack = cb;
        LocationUtil.location(new LocationUtil.CityCallBack() {
            @Override
            public void onCityCallBack(CityData cityData) {
                // A failed lookup keeps the last city, yet null still reaches the callback.
                if (cityData != null) {
                    city = cityData;
                }
                // Read when the result arrives, so a StopLocation call in between drops the
                // result.
                CityCallBack current = callBack;
                if (current != null) {
                    current.onCityCallBack(cityData);
                }
            }
        });
    }

    public static void StopLocation() {
        callBack = null;
    }
}
