package com.fentetro.laio.model.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

/**
 * The count of new orders (10326, reply {"Cnt": n}); the last count is kept in ORDER_NEW_CNT.
 */
public class Order {
    public static int ORDER_NEW_CNT = 0;

    private int Cnt;

    public static void getNewCnt(IResponseListener listener) {
        DataLoadTask.getInstance().loadData((short) 10326, "{}", listener);
    }

    /**
     * Reads the 10326 reply; never null (count 0 when the reply is unusable).
     */
    public static Order parse(String json) {
        Order o = new Order();
        try {
            JSONObject jo = JSON.parseObject(json);
            if (jo != null) {
                o.Cnt = jo.getIntValue("Cnt");
            }
        } catch (Exception e) {
            // count stays 0
        }
        return o;
    }

    public int getCnt() {
        return Cnt;
    }
}
