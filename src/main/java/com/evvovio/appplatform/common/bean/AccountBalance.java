/*
 * Holds an account's balance figures plus two withdrawal-related settings as a serializable value
 * object. Every field is a primitive read and written through plain accessors, so an unset
 * instance reports 0 or 0.0 rather than null.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

public class AccountBalance implements Serializable {

    private double presentbalance;
    //充值余额
    private double prepaidbalance;
    private double distributorbalance;
    /**
     * Stored as its own value. No code here derives it from the other three balances, so setting a
     * part leaves this total unchanged.
     */
    private double totalbalance;

    /**
     * Held as a double like the balances, so amounts carry floating-point rounding and exact
     * equality comparisons can misjudge them.
     */
    private double mincash;
    // 是否可提现
    private int cancash;
    /**
     * Returns the int flag unchanged. Neither set nor get checks its range, so values other than 0
     * and 1 pass through.
     */
    public int getCancash() {
        return cancash;
    }

    public double getDistributorbalance() {
        return distributorbalance;
    }

    public double getMincash() {
        return mincash;
    }

    public double getPrepaidbalance() {
        return prepaidbalance;
    }

    public double getPresentbalance() {
        return presentbalance;
    }

    public double getTotalbalance() {
        return totalbalance;
    }

    public void setCancash(int cancash) {
        this.cancash = cancash;
    }

    public void setDistributorbalance(double distributorbalance) {
        this.distributorbalance = distributorbalance;
    }

    public void setMincash(double mincash) {
        this.mincash = mincash;
    }

    public void setPrepaidbalance(double prepaidbalance) {
        this.prepaidbalance = prepaidbalance;
    }

    public void setPresentbalance(double presentbalance) {
        this.presentbalance = presentbalance;
    }

    public void setTotalbalance(double totalbalance) {
        this.totalbalance = totalbalance;
    }
}
