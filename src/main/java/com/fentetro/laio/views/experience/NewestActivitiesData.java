package com.fentetro.laio.views.experience;

/**
 * One activity: Key is its link ("m=0x.." for an app screen), ImgSmallURL its thumbnail.
 */
public class NewestActivitiesData {
    public String Key;
    public String ImgSmallURL;
    public String Title;

    /** The title as HTML text ("" when absent). */
    public String getTitleStr() {
        return Title == null ? "" : Title;
    }
}
