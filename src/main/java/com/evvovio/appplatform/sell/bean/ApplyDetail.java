package com.evvovio.appplatform.sell.bean;

/**
 * A refund application: the account refunded to, the reason and its state.
 */
public class ApplyDetail {

    /**
     * Only getters exist; nothing here sets these fields.
     */
    private String alipayAcount;
    private String reason;
    private String state;

    public String getAlipayAcount() {
        return alipayAcount;
    }

    public String getReason() {
        return reason;
    }

    public String getState() {
        return state;
    }
}
