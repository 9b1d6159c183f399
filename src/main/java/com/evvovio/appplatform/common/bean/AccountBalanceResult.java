/*
 * Wraps one AccountBalance and a list of RechargeActivity entries in a BaseResponse subclass, so a
 * single response carries both the balance figures and the recharge activities.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

public class AccountBalanceResult extends BaseResponse {
    private AccountBalance accountbalance;
    /**
     * Null until set. The setter keeps the caller's list reference, so later changes to that list
     * show here.
     */
    private List<RechargeActivity> salespromotion;
    public AccountBalance getAccountbalance() {
        return accountbalance;
    }

    public List<RechargeActivity> getSalespromotion() {
        return salespromotion;
    }

    public void setAccountbalance(AccountBalance accountbalance) {
        this.accountbalance = accountbalance;
    }

    public void setSalespromotion(List<RechargeActivity> salespromotion) {
        this.salespromotion = salespromotion;
    }
}
