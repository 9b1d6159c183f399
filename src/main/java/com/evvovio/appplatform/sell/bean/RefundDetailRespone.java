/*
 * Answer holding a refund application next to the order it concerns; either part is null until
 * filled.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * A refund application and its order.
 */
public class RefundDetailRespone extends BaseResponse {

    private ApplyDetail applydetail;
    private ApplyOrderGoodDetail orderdetail;

    public ApplyDetail getApplydetail() {
        return applydetail;
    }

    public ApplyOrderGoodDetail getOrderdetail() {
        return orderdetail;
    }
}
