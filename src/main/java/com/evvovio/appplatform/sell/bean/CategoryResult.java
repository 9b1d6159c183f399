package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * The answer of mall_getcategorylist: the mall's category tree.
 */
public class CategoryResult extends BaseResponse {

    /**
     * Top-level categories only; sub-categories nest in ShopCategory.child.
     */
    private List<ShopCategory> cateslist;

    public List<ShopCategory> getCateslist() {
        return cateslist;
    }
}
