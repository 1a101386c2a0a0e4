package com.fentetro.laio.database;

public class SqlUtils {

    /**
     * Bound as (lat, lng, lat, lng): the code of the city ("DM") whose district bounds hold the point.
     */
    public static final String DistrictSql = "SELECT CityDM AS DM FROM laio_district"
            + " WHERE MinLat <= ? AND MinLng <= ? AND MaxLat >= ? AND MaxLng >= ? AND IsDel = 0 LIMIT 1";
}
