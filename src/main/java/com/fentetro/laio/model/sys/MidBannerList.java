package com.fentetro.laio.model.sys;

import java.util.List;

/**
 * A middle banner of the 5425 reply: Url is the image, Link the target.
 */
public class MidBannerList {
    public String Url;
    public String Link;

    public String getUrl() {
        return Url;
    }

    public String getLink() {
        return Link;
    }

    /**
     * The banners under key in the reply json; null when the key is absent (or json unusable).
     */
    public static List<MidBannerList> parseList(String json, String key) {
        return Ad.parseArray(json, key, MidBannerList.class);
    }
}
