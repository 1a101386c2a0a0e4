package com.fentetro.laio.data;

import java.io.Serializable;

/**
 * One coupon of the 4401 list; passed between screens as the "currentCoupon" extra.
 */
public class CouponData implements Serializable {
    public int TicketId;
    public double TicketPrice;
    public String TicketName;
    public String EndTime;
}
