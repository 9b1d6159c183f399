/*
 * Read-only data of one goods line in an order together with its return application: goods and
 * record ids, picture, name, spec, unit price and count, the shipment's express number and name,
 * the reason and the application's status. No setters exist, so every field stays null or 0 unless
 * filled from outside the class.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * A goods line of an order with its return application.
 */
public class ApplyGoodInfo {

    private String goodId;
    private String recId;
    private String goodImg;
    private String goodName;
    private String spceName;
    /**
     * Unit price of the goods; 0 when unset.
     */
    private double goodPrice;
    /**
     * Number of pieces on this line; 0 when unset.
     */
    private int goodNumber;
    private String expressnumber;
    private String expressname;
    private String reason;
    private String applyStatus;

    public String getGoodId() {
        return goodId;
    }

    public String getRecId() {
        return recId;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getSpceName() {
        return spceName;
    }

    public double getGoodPrice() {
        return goodPrice;
    }

    public int getGoodNumber() {
        return goodNumber;
    }

    public String getExpressnumber() {
        return expressnumber;
    }

    public String getExpressname() {
        return expressname;
    }

    public String getReason() {
        return reason;
    }

    public String getApplyStatus() {
        return applyStatus;
    }
}
