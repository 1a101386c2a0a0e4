/*
 * Resolves the device's current city. It gets coordinates from Android's LocationManager, maps
 * them to a district code with a database query, and hands the matching CityData to a callback.
 * location is the entry point: it stores the callback, then either reuses coordinates cached in
 * ConfigallStu or asks getLocationUpdate for new ones. Results and the 4-second timeout both pass
 * through mHandler, where the isContinue flag lets only the first of them deliver a city. All
 * state is static, so a new call replaces the callbacks of any earlier one.
 */
package com.fentetro.laio.common;

import android.content.Context;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.database.SqlUtils;

public class LocationUtil {

    /**
     * Milliseconds before Location_Failed is handled; if nothing has been parsed by then, the
     * default coordinates are used.
     */
    private static final int TIME_OUT = 4000;

    private static final int Location_Failed = 5;

    private static final int Parse_City_Result = 6;

    static MyLog mylog = new MyLog(LocationUtil.class);
    /**
     * 是否允许定位
     */
    private static boolean isContinue = true;
    /**
     * 是否提示过定位失败
     */
    private static boolean isTip = false;

    private static LocationManager locationManager;
    private static String mProvider;
    private static Location mLocation;

    private static CityCallBack cityCallBack;

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that first
     * initializes this class, and both cases below run on that thread.
     */
    public static Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case Parse_City_Result:// 有结果
                    // Clearing isContinue makes the timeout message that is still pending do
                    // nothing when it arrives.
                    isContinue = false;

                    CityData cityData = parseLocation(ConfigallStu.Lng, ConfigallStu.Lat, true);
                    cityCallBack.onCityCallBack(cityData);
                    break;

                case Location_Failed:// 获取经纬度失败
                    // Acts only while a request is still open, so nothing happens once a parsed
                    // result has been delivered.
                    if (isContinue) {
                        isContinue = false;
                        // Nothing in this class resets isTip, so the failure toast shows at most
                        // once per process.
                        if (!isTip) {
                            isTip = true;
                            Toast.makeText(MyStudentApplication.context, "定位失败", Toast.LENGTH_SHORT).show();
                        }
                        // Falls back to ConfigallStu's default coordinates, 104.06 and 30.67, so
                        // the callback still receives a lookup result.
                        cityData = parseLocation(ConfigallStu.defaultLng,
                                ConfigallStu.defaultLat, true);
                        cityCallBack.onCityCallBack(cityData);
                    }
                    break;
            }
        }
    };

    public static void location(CityCallBack callBack) {
        cityCallBack = callBack;


        // When an earlier position is already stored in ConfigallStu.Lng and Lat, no provider is
        // queried.
        if (ConfigallStu.LocationStatus == 1) {

            mHandler.sendEmptyMessage(Parse_City_Result);
        } else {
            getLocationUpdate(MyStudentApplication.context, new LocationCallBack() {

                @Override
                public void onCallBack(Location location) {

                    // A null location goes straight to the failure path instead of waiting for the
                    // timeout.
                    if (location != null) {
                        ConfigallStu.Lng = location.getLongitude();
                        ConfigallStu.Lat = location.getLatitude();
                        ConfigallStu.LocationStatus = 1;
                        mHandler.sendEmptyMessage(Parse_City_Result);
                    } else {
                        mHandler.sendEmptyMessage(Location_Failed);
                    }
                }
            });
        }
    }

    /**
     * 获取一个Criteria对象<br/>
     * 标注：
     * <ul>
     * <li>{@link Criteria#setAccuracy(int)}需传入一个整数型参数,此参数可设定位置服务的确切程度，有以下两个值：
     * <ol>
     * <li>{@link Criteria#ACCURACY_COARSE}：大概的、粗略的</li>
     * <li>{@link Criteria#ACCURACY_FINE}：良好的、优美的、优秀的</li>
     * </ol>
     * {@link Criteria#setPowerRequirement(int)}需传入一个整数型参数,为设置电力需求等级，有以下三个值：
     * <ol>
     * <li>{@link Criteria#POWER_LOW}：低电</li>
     * <li>{@link Criteria#POWER_MEDIUM}:中电</li>
     * <li>{@link Criteria#POWER_HIGH}:高电</li>
     * </ol></li>
     * </ul>
     *
     * @return Criteria
     */
    public static Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    private static LocationCallBack locationCallBack;

    /**
     * 获取定位信息，监听位置信息的改变。
     */
    public static void getLocationUpdate(Context context, LocationCallBack locCallBack) {
        locationCallBack = locCallBack;
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        // Reopened before each request so a new request can deliver even after an earlier one
        // closed the flag.
        isContinue = true;
        requestLocationUpdates();
        // The timeout is posted even when a position was delivered synchronously above. Its
        // message is queued after Parse_City_Result, which has already cleared isContinue, so the
        // handler discards it.
        mHandler.sendEmptyMessageDelayed(Location_Failed, TIME_OUT);

    }

    /**
     * 请求定位更新
     */
    public static void requestLocationUpdates() {
        // The provider is chosen once and then kept; the listener below re-chooses it when
        // providers change.
        if (mProvider == null || mProvider.equals("")) {
            mProvider = locationManager.getBestProvider(getCriteria(), true);// 由程序自动选择合适的位置提供器
        }

        // With no enabled provider nothing is requested, and only the timeout will produce a
        // result.
        if (mProvider != null) {
            // A last-known position is passed to the callback synchronously, inside this call.
            Location location = locationManager.getLastKnownLocation(mProvider);
            if (location != null) {
                locationCallBack.onCallBack(location);
            } else {

                // Minimum interval 2000*60*10 = 1,200,000 ms (20 minutes) and minimum distance 10
                // m; the listener still removes itself after its first position.
                locationManager.requestLocationUpdates(mProvider, 2000 * 60 * 10, 10f,
                        new LocationListener() {

                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {
                                mylog.i("LocationListener>>>" + "provider= " + provider
                                        + ",status= " + status);
                                // Each provider event re-runs getBestProvider, so the next request
                                // uses whichever enabled provider is now best.
                                mProvider = locationManager.getBestProvider(getCriteria(), true);

                            }

                            @Override
                            public void onProviderEnabled(String provider) {
                                mProvider = locationManager.getBestProvider(getCriteria(), true);
                                mylog.i("LocationListener>>>" + "provider= " + provider
                                        + ">>>onProviderEnabled");
                                mylog.i("LocationListener>>>" + "mProvider= " + mProvider);

                            }

                            @Override
                            public void onProviderDisabled(String provider) {
                                mProvider = locationManager.getBestProvider(getCriteria(), true);
                                mylog.i("LocationListener>>>" + "provider= " + provider
                                        + ">>>onProviderDisabled");
                                mylog.i("LocationListener>>>" + "mProvider= " + mProvider);
                            }

                            @Override
                            public void onLocationChanged(Location location) {
                                // One fix per request; the listener goes once it has reported.
                                locationManager.removeUpdates(this);
                                if (locationCallBack == null) {
                                    throw new RuntimeException("The LocationCallBack is null!");
                                } else {
                                    locationCallBack.onCallBack(location);
                                }

                            }
                        });

            }
        }

    }

    public static CityData parseLocation(double mLongitude, double mLatitude, boolean isTip) {
        // If the query finds no row, the current DefaultCityDM is used; a found code also replaces
        // DefaultCityDM for later calls.
        String DM = ConfigallStu.DefaultCityDM;
        //通过经纬度获得DM码
        String[] selectionArg = {String.valueOf(mLatitude), String.valueOf(mLongitude),
                String.valueOf(mLatitude), String.valueOf(mLongitude)};
        // rawQuery binds the arguments to the placeholders of SqlUtils.DistrictSql in order
        // (latitude, longitude, latitude, longitude), so their order matters.
        Cursor cursor = PublicDBManager.getInstance(MyStudentApplication.context).rawQuery(SqlUtils.DistrictSql, selectionArg);
        if (cursor.moveToFirst()) {
            DM = cursor.getString(cursor.getColumnIndex("DM"));
            ConfigallStu.DefaultCityDM = DM;
        }
        cursor.close();
        return getCity(DM);

    }

    public static CityData getCity(String DM) {
        String[] selectionArg = {DM};
        // Looks up the laio_city row whose DM equals the given code, for example 510100 when no
        // district was found.
        return PublicDBManager.getInstance(MyStudentApplication.context).queryBySelection(CityData.class, "laio_city", "DM = ?", selectionArg);

    }


    public interface LocationCallBack {
        public void onCallBack(Location location);
    }

    public interface CityCallBack {

        public void onCityCallBack(CityData cityData);
    }
}
