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

    public String getPrepay_id() {
        return prepay_id;
    }
}
