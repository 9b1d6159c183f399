package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;
import java.util.List;

/**
 * The shipping methods offered for the goods of an order.
 */
public class ExpressResultBean extends BaseResponse {

    /**
     * The methods to choose from; null until set.
     */
    private List<ExpressBean> sendTypeList;

    public List<ExpressBean> getSendTypeList() {
        return sendTypeList;
    }
}
