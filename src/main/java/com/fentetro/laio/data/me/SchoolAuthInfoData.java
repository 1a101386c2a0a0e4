package com.fentetro.laio.data.me;

/**
 * Verification status (reply 5121). Status values: 4 not submitted, 3 submitted, 2 passed, 1 failed
 * (see ConfigallStu).
 */
public class SchoolAuthInfoData {
    public int StatusRenZheng;
    public int StatusEmail;
    public String StatusRenZhengName;
    public String StatusEmailName;
    public String Email;
    public String IDCardNum;
    public String Name;
    /** 1 when the server's experiment feature is on; 0 when the key is absent. */
    public Integer AppExperiment = 0;
    /** DM of a laio_car_type row. */
    public String CarType;
}
