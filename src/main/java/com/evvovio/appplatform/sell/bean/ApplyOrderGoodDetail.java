/*
 * Read-only header of the order an application concerns, with its goods lines. Time and amount are
 * kept as text, not parsed.
 */
package com.evvovio.appplatform.sell.bean;

import java.util.List;

/**
 * The order that an application is about, with its goods.
 */
public class ApplyOrderGoodDetail {

    private String order_sn;
    private String consignee;
    private String mobile;
    private String add_time;
    /**
     * The amount is text, so any sum or comparison needs parsing first.
     */
    private String goods_amount;
    /**
     * Null until filled; callers walking it need that check.
     */
    private List<ApplyGoodInfo> goodsList;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public List<ApplyGoodInfo> getGoodsList() {
        return goodsList;
    }
}
