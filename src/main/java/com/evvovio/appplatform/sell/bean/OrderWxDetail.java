/*
 * Read-only WeChat prepay data of an order: appid, mchid, perpayid and noncestr, all text, each
 * null until filled from outside the class.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * The WeChat prepay data of an order.
 */
public class OrderWxDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appid;
    private String mchid;
    private String perpayid;
    private String noncestr;

    public String getAppid() {
        return appid;
    }

    public String getMchid() {
        return mchid;
    }

    public String getPerpayid() {
        return perpayid;
    }

    public String getNoncestr() {
        return noncestr;
    }
}
