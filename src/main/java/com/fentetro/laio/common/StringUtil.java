package com.fentetro.laio.common;

import java.util.List;

public class StringUtil {

    /** Joins the items with the separator; "" for a null or empty list. */
    public static String join(List<String> list, String separator) {
        return list == null ? "" : String.join(separator, list);
    }
}
