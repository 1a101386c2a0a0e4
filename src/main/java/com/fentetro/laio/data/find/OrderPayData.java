package com.fentetro.laio.data.find;

/**
 * Pay information of an order (reply 10625), as PayActivity reads it.
 */
public class OrderPayData {
    public String OrderNum;
    public double PaySum;
    /** 0: coupon, balance and Alipay/WeChat; other values: class hours and IC balance. */
    public int PayWay;
    public int LaioTickectEnabled;
    public int LaioTickectDisabled;
    public double LaioBalance;
    public int ICTimes;
    public double ICBalance;
    public String ICInfo;
}
