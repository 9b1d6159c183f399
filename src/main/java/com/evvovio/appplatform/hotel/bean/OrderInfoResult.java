package com.evvovio.appplatform.hotel.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * The answer of orderinfo (the order) and of unorder (only its result is read).
 */
public class OrderInfoResult extends BaseResponse {

    /**
     * For an unorder answer, this is not read.
     */
    private OrderInfoBean info;

    public OrderInfoBean getInfo() {
        return info;
    }
}
