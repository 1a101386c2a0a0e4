/*
 * Static entry points that each build one request, serialize it to JSON with fastjson and hand it
 * to the DataLoadTask singleton under a distinct short command code, with the reply delivered to
 * the given IResponseListener. Most requests are typed objects from ProductProtos filled from the
 * arguments; detailNew and getGuide build an untyped JSONObject instead. No method keeps state or
 * waits for the reply.
 */
package com.fentetro.laio.model.product;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

public class Product {

    public static void syllabusLoad(IResponseListener listener, String beginTime, String endTime,
                                    String uuid, int proType) {
        ProductProtos.SyllabusLoadReq b = new ProductProtos.SyllabusLoadReq();
        b.setStartDate(beginTime);
        b.setEndDate(endTime);
        b.setSvrUUID(uuid);
        b.setProType(proType);
        DataLoadTask.getInstance().loadData((short) 0x2862, JSON.toJSONString(b), listener);
    }

    public static void syllabusDetail(IResponseListener listener, String UUID, String svrUUID,
                                      int showAppoint, int type) {
        ProductProtos.SyllabusDetailReq req = new ProductProtos.SyllabusDetailReq();
        req.setTimeTableUUID(UUID);
        req.setSvrUUID(svrUUID);
        req.setShowAppoint(showAppoint);
        req.setProType(type);
        DataLoadTask.getInstance().loadData((short) 0x2863, JSON.toJSONString(req), listener);
    }

    /**
     * Sends the caller-built request unchanged; fields it left unset are omitted by fastjson's
     * default null handling.
     */
    public static void Appointment(IResponseListener listener, ProductProtos.AppointmentReq req) {
        DataLoadTask.getInstance().loadData((short) 0x2929, JSON.toJSONString(req), listener);
    }

    public static void detail(IResponseListener listener, int type, int id, int ModuleProType) {
        ProductProtos.ProductDetailReq req = new ProductProtos.ProductDetailReq();
        req.setProType(type);
        req.setProId(id);
        req.setModuleProType(ModuleProType);
        DataLoadTask.getInstance().loadData((short) 0x2912, JSON.toJSONString(req), listener);
    }

    public static void detailNew(IResponseListener listener, String MasterUUID) {
        JSONObject jsonObject = new JSONObject();
        // Always sends ObjectType 1 alongside the given MasterUUID; callers cannot choose another
        // object type here.
        jsonObject.put("ObjectType",1);
        jsonObject.put("MasterUUID",MasterUUID);
        DataLoadTask.getInstance().loadData((short) 0x2721, JSON.toJSONString(jsonObject), listener);
    }

    public static void serFeature(IResponseListener listener, int regType) {
        ProductProtos.SerFeatureReq req = new ProductProtos.SerFeatureReq();
        req.setRegType(regType);
        DataLoadTask.getInstance().loadData((short) 0x2910, JSON.toJSONString(req), listener);
    }

    public static void getGuide(IResponseListener listener){
        JSONObject jo = new JSONObject();
        // City code priority: a non-zero CityDM in the default city info wins; when it is 0,
        // Config.CITY_DATA's code is used if set, else ConfigallStu.DefaultCityDM.
        if (ConfigallStu.setandGetDefaultCityInfo.CityDM==0){
            if (Config.CITY_DATA == null) {
                jo.put("CityDM", ConfigallStu.DefaultCityDM);
            } else {
                jo.put("CityDM", Config.CITY_DATA.getDM());
            }
        }else{
            jo.put("CityDM", ConfigallStu.setandGetDefaultCityInfo.CityDM);
        }
        // For a fastjson JSONObject, toString yields the same JSON text as the JSON.toJSONString
        // call used in detailNew.
        DataLoadTask.getInstance().loadData((short) 0x1253, jo.toString(), listener);
    }
}
