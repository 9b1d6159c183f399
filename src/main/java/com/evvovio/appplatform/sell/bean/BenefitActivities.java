package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * A deal (group buy): the goods, the deal's price, the usual price and how many were sold.
 */
public class BenefitActivities implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goodsImg;
    private String goodsName;
    /**
     * The saving is the usual price minus the deal price: 100.0 against 80.0 saves 20.0.
     */
    private double activityPrice;
    private double localPrice;
    private int soldAmount;

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public double getLocalPrice() {
        return localPrice;
    }

    public int getSoldAmount() {
        return soldAmount;
    }
}
