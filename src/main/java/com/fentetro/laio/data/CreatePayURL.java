package com.fentetro.laio.data;

/**
 * Reply of the pay signature request (10626).
 */
public class CreatePayURL {
    public int Code;
    public String OrderNum;
    public String UrlStr;
    public double PaySum;
    public String Content;
}
