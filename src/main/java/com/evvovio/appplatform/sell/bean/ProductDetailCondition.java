/*
 * Plain mutable holder of thirteen values, mostly string identifiers plus two double amounts, a
 * points value, a postscript and a token. Values are filled through setters and read through
 * getters with no checks, defaults beyond Java's own, or derived values, so an unset string reads
 * null and an unset amount reads 0.0.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * Not Serializable, unlike the other beans in this package, so writing it with ObjectOutputStream
 * throws NotSerializableException.
 */
public class ProductDetailCondition {
    private String addressid;

    // 优惠券ID
    private String couponid;

    private String extensioncode;

    private String extensionid;

    /**
     * goodsamount and orderamount are double, but shippingfee and integral are Strings, so
     * combining them needs a parse step that this class does not do.
     */
    private double goodsamount;

    private String integral;

    private String mobilephone;

    private double orderamount;

    private String postscript;

    private String shippingfee;

    private String shippingid;

    /**
     * Held like any other field; nothing here checks or clears it.
     */
    private String token;

    private String userid;

    public String getAddressid() {
        return addressid;
    }

    public String getCouponid() {
        return couponid;
    }

    public String getExtensioncode() {
        return extensioncode;
    }

    public String getExtensionid() {
        return extensionid;
    }

    public double getGoodsamount() {
        return goodsamount;
    }

    public String getIntegral() {
        return integral;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public double getOrderamount() {
        return orderamount;
    }

    public String getPostscript() {
        return postscript;
    }

    public String getShippingfee() {
        return shippingfee;
    }

    public String getShippingid() {
        return shippingid;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public void setExtensioncode(String extensioncode) {
        this.extensioncode = extensioncode;
    }

    public void setExtensionid(String extensionid) {
        this.extensionid = extensionid;
    }

    public void setGoodsamount(double goodsamount) {
        this.goodsamount = goodsamount;
    }

    public void setIntegral(String integral) {
        // Accepts any text, including null or non-numeric input; no conversion or check happens
        // here.
        this.integral = integral;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setOrderamount(double orderamount) {
        this.orderamount = orderamount;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public void setShippingfee(String shippingfee) {
        this.shippingfee = shippingfee;
    }

    public void setShippingid(String shippingid) {
        this.shippingid = shippingid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
