package com.fentetro.laio.data.me;

/**
 * Member information of reply 10023; an empty StuName means the info form is still to fill.
 */
public class StuAuthInfoData {
    public String StuName;
}
