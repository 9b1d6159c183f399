package com.evvovio.appplatform.sell.bean;

import java.util.List;

/**
 * What an order is submitted with: its header and its goods.
 */
public class AddOrderConditionBean {

    /**
     * Only setters exist; nothing in Java reads these back.
     */
    private ProductDetailCondition detail;
    private List<GoodsCondition> goods;

    public void setDetail(ProductDetailCondition detail) {
        this.detail = detail;
    }

    public void setGoods(List<GoodsCondition> goods) {
        this.goods = goods;
    }
}
