package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * An order with the return applications of its goods.
 */
public class ReturnGoodsDetailRespone extends BaseResponse {

    /**
     * The order; each goods line carries its own return application.
     */
    private ApplyOrderGoodDetail ordergooddetail;

    public ApplyOrderGoodDetail getOrdergooddetail() {
        return ordergooddetail;
    }
}
