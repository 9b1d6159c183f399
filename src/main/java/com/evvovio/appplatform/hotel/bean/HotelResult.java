package com.evvovio.appplatform.hotel.bean;

import com.evvovio.appplatform.common.bean.HotelInfo;
import com.evvovio.framework.vo.BaseResponse;

/**
 * The answer of hotelinfo: the hotel.
 */
public class HotelResult extends BaseResponse {

    /**
     * There is no setter, so app code can only read the hotel.
     */
    private HotelInfo info;

    public HotelInfo getInfo() {
        return info;
    }
}
