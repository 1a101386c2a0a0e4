/*
 * Checks the fastjson mapping of CommentProtos. A loadReq serializes only the four fields that
 * were set, under their capitalized key names. A loadRes reads its rate total, the more flag and
 * the info items, leaving absent fields null and an absent list empty.
 */
package com.fentetro.laio.model.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.AppTestBase;

import java.util.Set;

import org.junit.Test;

public class CommentProtosTest extends AppTestBase {

    @Test
    public void loadReqWritesPinnedKeysWithoutNulls() {
        CommentProtos.loadReq req = new CommentProtos.loadReq();
        req.setMasterUUID("c-1001");
        req.setType(1);
        req.setObjectType(1);
        req.setPage(2);
        com.alibaba.fastjson.JSONObject jo = JSON.parseObject(JSON.toJSONString(req));
        // The exact key set shows that unset fields are left out rather than written as null.
        assertEquals(Set.of("MasterUUID", "Type", "ObjectType", "Page"), jo.keySet());
        assertEquals("c-1001", jo.getString("MasterUUID"));
        assertEquals(2, jo.getIntValue("Page"));
    }

    @Test
    public void loadResReadsInfoAndMore() {
        CommentProtos.loadRes res = JSON.parseObject("{\"RateTotal\":12,\"more\":true,\"info\":[{\"StuName\":\"张小明\","
                + "\"Comment\":\"耐心\",\"Time\":\"2019-03-15\",\"Type\":1,\"TrainTeachQuality\":5}]}", CommentProtos.loadRes.class);
        assertEquals(Integer.valueOf(12), res.getRateTotal());
        assertNull(res.getMasterRecommendIndex());
        assertTrue(res.isMore());
        CommentProtos.ItemBuf item = res.getInfo().get(0);
        assertEquals("张小明", item.getStuName());
        assertEquals("耐心", item.getComment());
        assertEquals(Integer.valueOf(5), item.getTrainTeachQuality());
        // A field missing from an item stays null instead of taking a default value.
        assertNull(item.getSignupPrice());

        // A reply with neither more nor info gives false and an empty list, not null.
        res = JSON.parseObject("{\"RateTotal\":0}", CommentProtos.loadRes.class);
        assertFalse(res.isMore());
        assertTrue(res.getInfo().isEmpty());
    }
}
