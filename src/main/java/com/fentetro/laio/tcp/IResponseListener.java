package com.fentetro.laio.tcp;

/**
 * Receives the replies of DataLoadTask on the main thread.
 */
public interface IResponseListener {

    /** A reply with status 0; json is its body. */
    void messageBack(int code, String json);

    /** Progress of a request (code, done, total). */
    void messageBack(int code, int a, int b);

    /** A refusal (the server's status and text) or 1100000 when the connection failed. */
    void messageBackFailed(int errorCode, String message);
}
