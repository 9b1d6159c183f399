/*
 * Describes one bill or order record as a serializable value object: an amount, identifiers, payee
 * names, a remark, and integer state and type codes. AccountBillResult uses it as a list element,
 * and RechargeOrderDetail uses it as a single order detail.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

public class AccountBillInfo implements Serializable {
    private String activityname;
    /**
     * A boxed Float, unlike the int codes below, so it is null when no amount was set. Unboxing it
     * into a float in that case throws NullPointerException.
     */
    private Float amount;
    private String billid;
    private String ordersn;
    private String payaccount;
    /**
     * A separate field from payaccount above, with its own getter and setter. Neither copies into
     * the other, so reading one never reflects a value set on the other.
     */
    private String payacount;
    private String realname;
    private String remark;
    /**
     * Plain int code with no validation. An unset instance reports 0, which cannot be told apart
     * from an explicit 0.
     */
    private int state;
    private int type;
    /**
     * Kept as a String, not a date type, so no parsing or format check happens here.
     */
    private String updatetime;

    public String getActivityname() {
        return activityname;
    }

    public Float getAmount() {
        return amount;
    }

    public String getBillid() {
        return billid;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getPayaccount() {
        return payaccount;
    }

    public String getPayacount() {
        return payacount;
    }

    public String getRealname() {
        return realname;
    }

    public String getRemark() {
        return remark;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public void setPayaccount(String payaccount) {
        this.payaccount = payaccount;
    }

    public void setPayacount(String payacount) {
        this.payacount = payacount;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
