package com.fentetro.laio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.data.db.CityData;

import org.junit.Test;

public class LocationUtilTest extends AppTestBase {
    private final CityData[] got = new CityData[1];

    @Test
    public void withoutFixTheTimeoutFallsBackToChengdu() {
        grantAppPermissions();
        LocationUtil.location(c -> got[0] = c);
        idle(3800);
        assertNull(got[0]);
        waitFor(() -> got[0] != null);
        assertEquals("成都市", got[0].getMC());
        assertEquals("510100", ConfigallStu.DefaultCityDM);
    }

    @Test
    public void aKeptFixInSuiningReportsSuining() {
        ConfigallStu.LocationStatus = 1;
        ConfigallStu.Lat = 30.52;
        ConfigallStu.Lng = 105.58;
        LocationUtil.location(c -> got[0] = c);
        waitFor(() -> got[0] != null);
        assertEquals("遂宁市", got[0].getMC());
        assertEquals("510900", ConfigallStu.DefaultCityDM);
    }
}
