/*
 * Owns a single blocking socket shared by all callers; every public method is synchronized on the
 * class, so one request and its reply complete before the next begins. exchange connects lazily
 * and writes a frame through roundTrip, then reads the matching reply. A failure closes the
 * connection and leaves the next call to reconnect.
 */
package com.fentetro.laio.service;

import android.content.Context;

import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.ServerConfigall;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The data connection: one socket to ServerConfigall.DataHost:DataPort. Frame out: u16 code,
 * u16 code number, u32 length, UTF-8 JSON; frame back: u16 code, i32 status, u32 length, UTF-8 body.
 * ConfigAll.state is 1 while connected, 0 otherwise.
 */
public class DataCenter {
    private static final MyLog mylog = new MyLog(DataCenter.class);
    /**
     * Set only after a successful connect and cleared by close; in and out belong to it.
     */
    private static Socket socket;
    private static DataInputStream in;
    private static DataOutputStream out;

    /** A reply frame. */
    public static final class Reply {
        public final int code;
        public final int status;
        public final String body;

        Reply(int code, int status, String body) {
            this.code = code;
            this.status = status;
            this.body = body;
        }
    }

    /** Connects if not connected (Func.startDataCenter). */
    public static synchronized void open(Context context) {
        // Errors are only logged here; a caller finds out through isConnected or the next
        // exchange.
        if (isConnected()) {
            return;
        }
        try {
            connect();
        } catch (IOException e) {
            mylog.e("open failed: " + e);
        }
    }

    public static synchronized void close(String why) {
        if (socket != null) {
            mylog.i("close: " + why);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        // Cleared even when socket was already null, so close can be called twice or before any
        // connect.
        socket = null;
        in = null;
        out = null;
        ConfigAll.state = 0;
    }

    public static synchronized boolean isConnected() {
        // Socket.isConnected stays true after the peer hangs up, so a dropped link still looks
        // connected until a read or write fails.
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Sends one request and reads its reply, connecting first if needed. A connection kept from
     * before that turns out dead (the server went away meanwhile) is replaced once.
     */
    public static synchronized Reply exchange(short code, short codeNum, String json) throws IOException {
        boolean reused = isConnected();
        if (!reused) {
            connect();
        }
        try {
            return roundTrip(code, codeNum, json);
        } catch (IOException e) {
            close("exchange " + code + ": " + e);
            // A fresh connection that fails is not retried; only a reused one gets a second
            // attempt, e.g. after the server restarted between requests.
            if (!reused) {
                throw e;
            }
        }
        connect();
        try {
            return roundTrip(code, codeNum, json);
        } catch (IOException e) {
            close("exchange " + code + ": " + e);
            throw e;
        }
    }

    private static void connect() throws IOException {
        close("reconnect");
        Socket s = new Socket();
        try {
            // 3000 ms to connect, then reads time out after 10000 ms; a timeout is an IOException
            // and so closes the connection in exchange.
            s.connect(new InetSocketAddress(ServerConfigall.DataHost, ServerConfigall.DataPort), 3000);
            s.setSoTimeout(10000);
            in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        } catch (IOException e) {
            s.close();
            in = null;
            out = null;
            throw e;
        }
        // Published only once both streams exist, so isConnected never reports a half-built
        // connection.
        socket = s;
        ConfigAll.state = 1;
        mylog.i("connected to " + ServerConfigall.DataHost + ":" + ServerConfigall.DataPort);
    }

    private static Reply roundTrip(short code, short codeNum, String json) throws IOException {
        // A null json sends a zero-length body, e.g. frame code, number, 0 and no bytes.
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        out.writeShort(code);
        out.writeShort(codeNum);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
        // The code is read unsigned and the status signed, so a code above 32767 comes back
        // positive.
        int replyCode = in.readUnsignedShort();
        int status = in.readInt();
        byte[] reply = new byte[in.readInt()];
        in.readFully(reply);
        return new Reply(replyCode, status, new String(reply, StandardCharsets.UTF_8));
    }
}
