// Stand-in for the Alipay app-payment SDK's PayTask (com.alipay.sdk.app), which is not on Maven Central.
// Nothing is ever paid: pay() reports "user cancelled" unless a test called setNextPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean nextPaid;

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
                return "resultStatus={9000};memo={};result={" + orderInfo + "}";
            }
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public String getVersion() {
        return "15.0.0-standin";
    }
}
