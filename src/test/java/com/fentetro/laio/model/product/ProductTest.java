/*
 * Sends each Product request through AppTestBase.reply after logging in on a plain activity. One
 * field of each reply is checked to show the request reached the server with the given arguments.
 * body parses the reply text for a request code into a fastjson object. The two getGuide calls
 * differ only in the default city set between them, so their titles show which city each request
 * carried.
 */
package com.fentetro.laio.model.product;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductTest extends AppTestBase {
    private static JSONObject body(int code, Consumer<IResponseListener> request) {
        return JSON.parseObject(reply(code, request));
    }

    @Test
    public void eachProductRequestReachesTheServerWithItsKeysAndReturns() {
        login(Robolectric.buildActivity(Activity.class).setup().get());
        // The info array holds two timetable entries, and the second one's UUID is reused for the
        // detail request that follows.
        JSONObject r = body(0x2862, l -> Product.syllabusLoad(l, "2025-06-01 00:00", "2025-06-04 23:59", "svr-1", 3));
        assertEquals(2, r.getJSONArray("info").size());
        assertEquals("tt-2", r.getJSONArray("info").getJSONObject(1).getString("TimeTableUUID"));
        r = body(0x2863, l -> Product.syllabusDetail(l, "tt-2", "svr-1", 1, 3));
        assertEquals(0, r.getIntValue("Remain"));

        ProductProtos.AppointmentReq req = new ProductProtos.AppointmentReq();
        req.setTimeTableUUID("tt-1");
        req.setSvrUUID("svr-1");
        req.setProType(3);
        // The lambda captures req, so it is filled in before the request is sent.
        r = body(0x2929, l -> Product.Appointment(l, req));
        assertEquals("预约成功", r.getString("Content"));

        assertEquals("科目三陪练", body(0x2912, l -> Product.detail(l, 3, 2, 0)).getString("Name"));
        r = body(0x2721, l -> Product.detailNew(l, "c-1008"));
        assertEquals(3, r.getJSONArray("info").getJSONObject(0).getIntValue("ProId"));
        assertEquals(List.of("自动挡", "一对一教学"), body(0x2910, l -> Product.serFeature(l, 2)).getJSONArray("FeatureList"));
        assertEquals("成都学车指南", body(0x1253, Product::getGuide).getString("Title"));
        // Changing the default city's CityDM changes the city getGuide asks for, as the different
        // title shows.
        ConfigallStu.setandGetDefaultCityInfo.CityDM = 510900;
        assertEquals("遂宁学车指南", body(0x1253, Product::getGuide).getString("Title"));
    }
}
