/*
 * Write-only goods line of an order being submitted: setters fill the ids, count and price, and
 * nothing in this class reads them back.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * A goods line of an order being submitted.
 */
public class GoodsCondition {

    private String goodsid;
    private String specid;
    /**
     * The count is text, while the price is a double.
     */
    private String goodsnumber;
    private double goodsprice;

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public void setGoodsnumber(String goodsnumber) {
        this.goodsnumber = goodsnumber;
    }

    public void setGoodsprice(double goodsprice) {
        this.goodsprice = goodsprice;
    }
}
