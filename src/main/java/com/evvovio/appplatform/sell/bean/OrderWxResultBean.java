/*
 * Pairs one OrderDetail with one OrderWxDetail inside a BaseResponse; both start null, setters
 * store the given references and getters return them unchanged, with no checks linking the two.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;

public class OrderWxResultBean extends BaseResponse implements Serializable {

    private OrderDetail detail;

    private OrderWxDetail wxorder;

    public OrderDetail getDetail() {
        return detail;
    }

    public OrderWxDetail getWxorder() {
        return wxorder;
    }

    public void setDetail(OrderDetail detail) {
        this.detail = detail;
    }

    public void setWxorder(OrderWxDetail wxorder) {
        this.wxorder = wxorder;
    }

}
