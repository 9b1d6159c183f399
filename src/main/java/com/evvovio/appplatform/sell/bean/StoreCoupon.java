package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * A coupon of the user; type 3 is a discount in tenths, the others take off the amount.
 */
public class StoreCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String couponSn;
    /**
     * With type 3 the amount is in tenths: 8 on 100.0 pays 80.0. Other types take the amount off:
     * 8 off 100.0 pays 92.0.
     */
    private String couponType;
    private double amount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public String getCouponType() {
        return couponType;
    }

    public double getAmount() {
        return amount;
    }
}
