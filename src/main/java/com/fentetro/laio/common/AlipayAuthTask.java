/*
 * Runs Alipay's authV2 authorization on a new thread and hands the result map back through the
 * supplied Handler. Each checkAuth call starts a fresh thread, so two calls run two
 * authorizations.
 */
package com.fentetro.laio.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

public class AlipayAuthTask {
    private Activity ac;
    private Handler mHandler;
    private String authInfo;
    Runnable authRunnable = new Runnable() {

        @Override
		public void run() {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(ac);
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(authInfo, true);
            Message msg = new Message();
            // Receivers tell this result apart by what == 2; obj carries the raw Map<String,
            // String>.
            msg.what = 2;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    //设置传递的值
    public AlipayAuthTask(Activity ac, Handler mHandler,String UrlStr) {
        this.mHandler = mHandler;
        this.ac = ac;
        this.authInfo=UrlStr;
    }

    /**
     * 支付宝账户授权业务
     */
    public void checkAuth() {
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
