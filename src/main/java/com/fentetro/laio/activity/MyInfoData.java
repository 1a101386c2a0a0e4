package com.fentetro.laio.activity;

/**
 * The student's profile (reply 5632) shown on the Me tab.
 */
public class MyInfoData {
    public String StuName;
    public String CarTypeMC;
    /** Boxed: a reply without Balance leaves it null. */
    public Double Balance;
    public int TicketCount;
    public String StuPicURL;
}
