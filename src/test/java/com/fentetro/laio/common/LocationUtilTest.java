/*
 * Exercises LocationUtil.location, which reports a CityData through a callback, in three cases. In
 * the first no position arrives before the timeout. In the second a fresh GPS position is fed in
 * through the shadow LocationManager. In the third the coordinates are already kept in
 * ConfigallStu. Each case also checks either the DefaultCityDM the call leaves behind or that the
 * update listener is removed.
 */
package com.fentetro.laio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.data.db.CityData;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class LocationUtilTest extends AppTestBase {
    /**
     * A one-element array lets the callback lambda store its result for the assertions.
     */
    private final CityData[] got = new CityData[1];

    @Test
    public void withoutFixTheTimeoutFallsBackToChengdu() {
        grantAppPermissions();
        LocationUtil.location(c -> got[0] = c);
        // After 3800 ms of idle time the callback still has not run, so the fallback city is
        // reported only later.
        idle(3800);
        assertNull(got[0]);
        waitFor(() -> got[0] != null);
        assertEquals("成都市", got[0].getMC());
        assertEquals("510100", ConfigallStu.DefaultCityDM);
    }

    @Test
    public void aFreshFixReportsItsCityAndReleasesTheListener() {
        grantAppPermissions();
        LocationUtil.location(c -> got[0] = c);
        // The manager is read reflectively from LocationUtil's static field so that its shadow can
        // be fed a position.
        LocationManager manager = ReflectionHelpers.getStaticField(LocationUtil.class, "locationManager");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.52);
        fix.setLongitude(105.58);
        shadowOf(manager).simulateLocation(fix);
        waitFor(() -> got[0] != null);
        assertEquals("遂宁市", got[0].getMC());
        // The empty listener list shows the update listener was removed after the first position
        // arrived.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aKeptFixInSuiningReportsSuining() {
        // LocationStatus 1 with kept coordinates lets location answer without waiting for a new
        // position.
        ConfigallStu.LocationStatus = 1;
        ConfigallStu.Lat = 30.52;
        ConfigallStu.Lng = 105.58;
        LocationUtil.location(c -> got[0] = c);
        waitFor(() -> got[0] != null);
        assertEquals("遂宁市", got[0].getMC());
        assertEquals("510900", ConfigallStu.DefaultCityDM);
    }
}
