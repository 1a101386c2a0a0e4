/*
 * Checks which place Teacher's star-coach requests ask for, and how Teacher parses reply text.
 * AppTestBase.reply sends a request with a given code and listener and returns the server's reply
 * text. Between calls, the request test changes the ConfigallStu defaults, Config.CITY_DATA,
 * Config.DIS_DATA and the star-coach page. restoreDefaults puts the two default codes back after
 * every test. The parse test covers missing keys, null text and non-JSON text.
 */
package com.fentetro.laio.model.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.common.LocationUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.HomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;

public class TeacherTest extends AppTestBase {
    /** The city of the 4120 reply, as Teacher.parse reads it. */
    private String starCity() {
        // The reply's CityDM shows which city the request asked for.
        return Teacher.parse(reply(4120, Teacher::loadStar)).getCityDM();
    }

    private List<String> coaches(Consumer<IResponseListener> request) {
        List<String> names = new ArrayList<>();
        // Collects CoachName from each CoachList entry, keeping the reply's order so the list
        // comparisons below are order-sensitive.
        for (Object c : JSON.parseObject(reply(4869, request)).getJSONArray("CoachList")) {
            names.add(((com.alibaba.fastjson.JSONObject) c).getString("CoachName"));
        }
        return names;
    }

    @After
    public void restoreDefaults() {
        // These static defaults are changed by the tests, so they are restored to keep later tests
        // independent of run order.
        ConfigallStu.DefaultCityDM = "510100";
        ConfigallStu.DefaultAreaDM = "510104";
    }

    @Test
    public void starRequestsAskForTheChosenElseKnownElseDefaultPlace() {
        ConfigallStu.DefaultCityDM = "510900";
        ConfigallStu.DefaultAreaDM = "510903";
        // With CITY_DATA null the default city 510900 is used; a set CITY_DATA (510100) wins over
        // the default, and setandGetDefaultCityInfo.CityDM wins over both.
        Config.CITY_DATA = null;
        assertEquals("510900", starCity());
        Config.CITY_DATA = LocationUtil.getCity("510100");
        assertEquals("510100", starCity());
        ConfigallStu.setandGetDefaultCityInfo.CityDM = 510900;
        assertEquals("510900", starCity());

        // The coach lists repeat the same order for districts: no DIS_DATA with page 1 gives the
        // first list, and the one-argument form, called after STAR_TEACHER_PAGE is set to 2 and a
        // district is set, gives three other names.
        Config.DIS_DATA = null;
        assertEquals(List.of("吴刚", "孙敏"), coaches(l -> Teacher.loadStarTeacher(l, 1)));
        HomeFragment.STAR_TEACHER_PAGE = 2;
        Config.DIS_DATA = new DistrictData(3121, "510104", "锦江区", "J", "jinjiangqu", 0);
        assertEquals(List.of("赵磊", "黄丽", "周涛"), coaches(Teacher::loadStarTeacher));
        // Setting the default district's CityDM and asking again for page 1 brings back the first
        // list.
        ConfigallStu.setandGetDefaultDistrictInfo.CityDM = 510903;
        assertEquals(List.of("吴刚", "孙敏"), coaches(l -> Teacher.loadStarTeacher(l, 1)));
    }

    @Test
    public void parseReadsPresentKeysAndRefusesBadText() {
        Teacher t = Teacher.parse("{\"CityDM\":510100,\"ImgURL\":\"/img/a.png\",\"Key\":\"/coach/c-1001.html\"}");
        assertEquals("510100", t.getCityDM());
        assertEquals("/img/a.png", t.getImgURL());
        assertEquals("/coach/c-1001.html", t.getKey());
        // Keys absent from the text leave their getters null rather than failing the parse.
        t = Teacher.parse("{\"Key\":\"k\"}");
        assertNull(t.getCityDM());
        assertNull(t.getImgURL());
        assertEquals("k", t.getKey());
        // Both null and non-JSON text give null instead of an exception.
        assertNull(Teacher.parse((String) null));
        assertNull(Teacher.parse("not json"));
    }
}
