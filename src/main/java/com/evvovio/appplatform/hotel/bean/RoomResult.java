package com.evvovio.appplatform.hotel.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * The answer of reserve_hotel; only its result is read.
 */
public class RoomResult extends BaseResponse {
}
