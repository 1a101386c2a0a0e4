package com.fentetro.laio.data;

/**
 * Reply of a pay result submission (10546).
 */
public class OrderPayResultData {
    public int Code;
    public String Content;
}
