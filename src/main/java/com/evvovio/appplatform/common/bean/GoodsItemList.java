package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;
import java.util.List;

/**
 * A page of goods, such as the rows of the shopping cart.
 */
public class GoodsItemList extends BaseResponse {

    /**
     * There is no setter. The field stays null unless it is filled when the answer is read.
     */
    private List<GoodsItem> goodsList;

    public List<GoodsItem> getGoodsList() {
        return goodsList;
    }
}
