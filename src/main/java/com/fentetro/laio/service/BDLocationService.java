/*
 * Turns a location lookup into a broadcast: LocationUtil.location reports a city, and the callback
 * picks the fixed or default coordinates from ConfigallStu and searches the public database for
 * the district whose bounding box holds them. A found city is stored through
 * BDLocationUtil.setCity even when no district matches. On a match the city and district names go
 * into ConfigallStu.bdLocation before the broadcast, so receivers can read either.
 */
package com.fentetro.laio.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.baidu.location.BDLocation;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.common.LocationUtil;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.database.PublicDBManager;

/**
 * Locates the device once and reports the city and district as a broadcast:
 * CURRENT_DM_COMPLETE with "city_data" and "dis_data", or DM_FAILED when nothing is found.
 */
public class BDLocationService {

    public static final String DM_FAILED = "com.fentetro.laio.dm_failed";

    /**
     * A bounding-box match: the point must lie within MinLat..MaxLat and MinLng..MaxLng of a live
     * district of the city; where boxes overlap, LIMIT 1 keeps whichever row SQLite returns first.
     */
    private static final String DISTRICT_SQL = "SELECT Id, DM, MC, FirstLetter, Spell, IsDel FROM laio_district"
            + " WHERE CityDM = ? AND MinLat <= ? AND MaxLat >= ? AND MinLng <= ? AND MaxLng >= ? AND IsDel = 0 LIMIT 1";

    public static void startBDLocationService(Context context) {
        // The application context outlives any screen, so the callback holds no reference to the
        // caller's context.
        final Context app = context.getApplicationContext();
        LocationUtil.location(new LocationUtil.CityCallBack() {
            @Override
            public void onCityCallBack(CityData cityData) {
                // LocationUtil keeps a fix in Lat/Lng; without one it used the default point
                boolean fixed = ConfigallStu.LocationStatus == 1;
                double lat = fixed ? ConfigallStu.Lat : ConfigallStu.defaultLat;
                double lng = fixed ? ConfigallStu.Lng : ConfigallStu.defaultLng;
                // A null city skips the query, leaves district null and so ends in DM_FAILED
                // below.
                DistrictData district = cityData == null ? null : findDistrict(app, cityData.getDM(), lat, lng);
                if (cityData != null) {
                    BDLocationUtil.setCity(cityData);
                }
                if (district == null) {
                    app.sendBroadcast(new Intent(DM_FAILED));
                    return;
                }
                BDLocation location = new BDLocation();
                location.setCity(cityData.getMC());
                location.setDistrict(district.getMC());
                ConfigallStu.bdLocation = location;

                Intent intent = new Intent(BroadCastNameManager.CURRENT_DM_COMPLETE);
                intent.putExtra("city_data", cityData);
                intent.putExtra("dis_data", district);
                app.sendBroadcast(intent);
            }
        });
    }

    private static DistrictData findDistrict(Context context, String cityDM, double lat, double lng) {
        // Coordinates are bound as text because rawQuery takes only String arguments; e.g. 30.5
        // becomes "30.5" for both latitude placeholders.
        String la = String.valueOf(lat), ln = String.valueOf(lng);
        try (Cursor c = PublicDBManager.getInstance(context).rawQuery(DISTRICT_SQL, new String[]{cityDM, la, la, ln, ln})) {
            if (!c.moveToFirst()) {
                return null;
            }
            return new DistrictData(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5));
        }
    }
}
