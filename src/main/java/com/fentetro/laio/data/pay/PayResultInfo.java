package com.fentetro.laio.data.pay;

/**
 * WeChat prepay information, keys as WeChat names them (mch_id, prepay_id).
 */
public class PayResultInfo {
    private String mch_id;
    private String prepay_id;

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }
}
