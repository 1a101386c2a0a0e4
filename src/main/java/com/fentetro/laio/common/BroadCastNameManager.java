/*
 * String actions shared by the senders and receivers of the app's broadcasts.
 */
package com.fentetro.laio.common;

/**
 * Broadcast action names used across the app.
 */
public class BroadCastNameManager {
    public static final String CURRENT_DM_COMPLETE = "com.fentetro.laio.current_dm_complete";
    /**
     * The system's own connectivity action, not one defined by the app.
     */
    public static final String CONN_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String Recv_Message = "com.fentetro.laio.recv_message";
    public static final String Read_Message = "com.fentetro.laio.read_message";
    public static final String DESTROY = "com.fentetro.laio.destory";
}
