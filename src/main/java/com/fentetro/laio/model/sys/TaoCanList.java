package com.fentetro.laio.model.sys;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The city's packages (5665): {"Reglist": [..], "RegDesc": ".."}. The last reply is kept in
 * taoCanList.
 */
public class TaoCanList {
    public static TaoCanList taoCanList;

    private List<TaoCan> Reglist = new ArrayList<>();
    private String RegDesc;

    public static void loadData(IResponseListener listener) {
        DataLoadTask.getInstance().loadData((short) 5665, Config.cityBody(), listener);
    }

    /**
     * Keeps the reply in taoCanList; an unusable reply gives an empty list.
     */
    public static void setList(String json) {
        TaoCanList t = null;
        try {
            t = JSON.parseObject(json, TaoCanList.class);
        } catch (Exception e) {
            // an empty list below
        }
        taoCanList = t == null ? new TaoCanList() : t;
    }

    public List<TaoCan> getReglist() {
        return Reglist;
    }

    public void setReglist(List<TaoCan> reglist) {
        Reglist = reglist == null ? new ArrayList<TaoCan>() : reglist;
    }

    public String getRegDesc() {
        return RegDesc;
    }

    public void setRegDesc(String regDesc) {
        RegDesc = regDesc;
    }

    /**
     * One package: RegURL is its sign-up link, FeatureDesc its feature lines.
     */
    public static class TaoCan {
        private String RegURL;
        private String IconURL;
        private String Name;
        private String SalePrice;
        private List<String> FeatureDesc;

        public String getRegURL() {
            return RegURL;
        }

        public void setRegURL(String regURL) {
            RegURL = regURL;
        }

        public String getIconURL() {
            return IconURL;
        }

        public void setIconURL(String iconURL) {
            IconURL = iconURL;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        /** The price as the server wrote it, e.g. "3980". */
        public String getSalePrice() {
            return SalePrice;
        }

        public void setSalePrice(String salePrice) {
            SalePrice = salePrice;
        }

        public List<String> getFeatureDesc() {
            return FeatureDesc;
        }

        public void setFeatureDesc(List<String> featureDesc) {
            FeatureDesc = featureDesc;
        }
    }
}
