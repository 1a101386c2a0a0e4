// Stand-in for the Alipay app-payment SDK's PayTask (com.alipay.sdk.app), which is not on Maven Central.
// Nothing is ever paid: pay() reports "user cancelled" unless a test called setNextPaid(true).
// It notes each order info it reported paid, so the backend stand-in can ask about a trade.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {

    private static boolean nextPaid;
    private static final List<String> paidOrderInfos = new ArrayList<>();

    public PayTask(Activity activity) {
    }

    /** Test hook: the next pay() (only that one) reports success. */
    public static synchronized void setNextPaid(boolean paid) {
        nextPaid = paid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (nextPaid) {
                nextPaid = false;
                paidOrderInfos.add(orderInfo);
                return "resultStatus={9000};memo={};result={" + orderInfo + "}";
            }
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** The trade query: whether a pay() reported the order info of this out_trade_no paid. */
    public static synchronized boolean reportedPaid(String outTradeNo) {
        for (String info : paidOrderInfos) {
            if (info.contains("out_trade_no=\"" + outTradeNo + "\"")) {
                return true;
            }
        }
        return false;
    }

    public String getVersion() {
        return "15.0.0-standin";
    }
}
