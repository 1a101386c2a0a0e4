package com.fentetro.laio.common;

/**
 * Where the backend is: the data server (TCP frames) and the web host (pages, IP page, update,
 * images). Shipped pointing at the loopback stand-in; not final, so tests may change them.
 */
public class ServerConfigall {
    public static String DataHost = "127.0.0.1";
    public static int DataPort = 19501;
    public static int HttpPort = 19502;
    /** Base URL of the web pages, without a trailing "/". */
    public static String WebHost = "http://127.0.0.1:" + HttpPort;
    public static String Feekbackurl = WebHost + "/feedback.html";
    /** A page that answers with the caller's outside address as text. */
    public static String IpUrl = WebHost + "/ip";
}
