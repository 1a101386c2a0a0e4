package com.fentetro.laio.common;

import org.jsoup.Jsoup;

/**
 * The device's outside address, as the page at ServerConfigall.IpUrl reports it. Blocks: call it
 * off the main thread.
 */
public class IpAdressUtil {

    /** The address, or "" when the page cannot be read. */
    public static String GetNetIpByJsoup() {
        try {
            return Jsoup.connect(ServerConfigall.IpUrl).ignoreContentType(true).timeout(5000)
                    .get().body().text().trim();
        } catch (Exception e) {
            new MyLog(IpAdressUtil.class).e("GetNetIpByJsoup: " + e);
            return "";
        }
    }
}
