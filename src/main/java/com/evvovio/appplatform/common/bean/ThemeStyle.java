/*
 * A serialisable value object holding the home style, the title and list colours, a service type
 * and the payment settings, all as strings.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * The app's theme and payment settings, sent by the server with the home data.
 */
public class ThemeStyle implements Serializable {

    /**
     * Changing it makes instances serialised with the old value fail to deserialise with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a string and null until set, so values such as homeStyle and
     * controlChangeAuto must be compared as text.
     */
    private String homeStyle;
    private String controlChangeAuto;
    /**
     * The three colour fields are carried as text, and nothing here checks their format. A caller
     * turning one into a colour with Color.parseColor gets an IllegalArgumentException for a
     * malformed value.
     */
    private String titlebgcolor;
    private String titlefontcolor;
    private String listbgcolor;
    private String serviceType;
    /**
     * None of the payment fields is marked transient, so they travel with the object wherever it
     * is serialised.
     */
    private String paymentId;
    private String paymentPrivateKEY;
    private String paymentUserName;
    private String paymentPublicKEY;
    private String wxpayapikey;
    private String wxpayappid;
    private String wxpaymerhantid;

    public String getHomeStyle() {
        return homeStyle;
    }

    public void setHomeStyle(String homeStyle) {
        this.homeStyle = homeStyle;
    }

    public String getControlChangeAuto() {
        return controlChangeAuto;
    }

    public void setControlChangeAuto(String controlChangeAuto) {
        this.controlChangeAuto = controlChangeAuto;
    }

    public String getTitlebgcolor() {
        return titlebgcolor;
    }

    public void setTitlebgcolor(String titlebgcolor) {
        this.titlebgcolor = titlebgcolor;
    }

    public String getTitlefontcolor() {
        return titlefontcolor;
    }

    public void setTitlefontcolor(String titlefontcolor) {
        this.titlefontcolor = titlefontcolor;
    }

    public String getListbgcolor() {
        return listbgcolor;
    }

    public void setListbgcolor(String listbgcolor) {
        this.listbgcolor = listbgcolor;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentPrivateKEY() {
        return paymentPrivateKEY;
    }

    public void setPaymentPrivateKEY(String paymentPrivateKEY) {
        this.paymentPrivateKEY = paymentPrivateKEY;
    }

    public String getPaymentUserName() {
        return paymentUserName;
    }

    public void setPaymentUserName(String paymentUserName) {
        this.paymentUserName = paymentUserName;
    }

    public String getPaymentPublicKEY() {
        return paymentPublicKEY;
    }

    public void setPaymentPublicKEY(String paymentPublicKEY) {
        this.paymentPublicKEY = paymentPublicKEY;
    }

    public String getWxpayapikey() {
        return wxpayapikey;
    }

    public void setWxpayapikey(String wxpayapikey) {
        this.wxpayapikey = wxpayapikey;
    }

    public String getWxpayappid() {
        return wxpayappid;
    }

    public void setWxpayappid(String wxpayappid) {
        this.wxpayappid = wxpayappid;
    }

    public String getWxpaymerhantid() {
        return wxpaymerhantid;
    }

    public void setWxpaymerhantid(String wxpaymerhantid) {
        this.wxpaymerhantid = wxpaymerhantid;
    }
}
