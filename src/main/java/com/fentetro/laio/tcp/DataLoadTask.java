/*
 * Queues each loadData call on a single daemon thread, which runs DataCenter.exchange and turns
 * the reply into one listener call posted to the main looper. A status of 0 becomes messageBack
 * with the reply's code; any other status becomes messageBackFailed with the status as its code;
 * an IOException closes the connection and reports ERROR_NETWORK.
 */
package com.fentetro.laio.tcp;

import android.os.Handler;
import android.os.Looper;

import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.service.DataCenter;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests one at a time over DataCenter's connection, off the main thread, and hands each
 * reply to its listener on the main thread.
 */
public class DataLoadTask {
    public static final int ERROR_NETWORK = 1100000;
    public static final String ERROR_NETWORK_TEXT = "无法连接到网络,请检查网络设置";

    private static DataLoadTask instance;
    private final MyLog mylog = new MyLog(DataLoadTask.class);
    /**
     * One thread keeps requests in submission order and never overlaps them; being a daemon it
     * does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "DataLoadTask");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Created lazily; synchronized so two threads cannot build two executors.
     */
    public static synchronized DataLoadTask getInstance() {
        if (instance == null) {
            instance = new DataLoadTask();
        }
        return instance;
    }

    /** json may be null (an empty body); listener may be null. */
    public void loadData(final short code, final String json, final IResponseListener listener) {
        // The code number in force when the request is made goes with it.
        final short codeNum = ConfigAll.CodeNum;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DataCenter.Reply reply = DataCenter.exchange(code, codeNum, json);
                    mylog.i("reply " + reply.code + " status " + reply.status);
                    if (reply.status == 0) {
                        post(listener, reply.code, reply.body, true);
                    } else {
                        post(listener, reply.status, reply.body, false);
                    }
                } catch (IOException e) {
                    // close checks for a null socket, so calling it after exchange already closed
                    // is harmless.
                    DataCenter.close("request " + code + ": " + e);
                    post(listener, ERROR_NETWORK, ERROR_NETWORK_TEXT, false);
                }
            }
        });
    }

    private void post(final IResponseListener listener, final int code, final String text, final boolean ok) {
        // A null listener still has its request sent; only the reply is dropped.
        if (listener == null) {
            return;
        }
        // Listeners run on the main thread, so they can update views directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.messageBack(code, text);
                } else {
                    listener.messageBackFailed(code, text);
                }
            }
        });
    }
}
