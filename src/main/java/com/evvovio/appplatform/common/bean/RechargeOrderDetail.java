/*
 * Wraps a single AccountBillInfo in a BaseResponse subclass, reusing the bill record type for one
 * order's detail.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

public class RechargeOrderDetail extends BaseResponse {
    private AccountBillInfo orderdetail;

    public AccountBillInfo getOrderdetail() {
        return orderdetail;
    }

    public void setOrderdetail(AccountBillInfo orderdetail) {
        this.orderdetail = orderdetail;
    }
}
