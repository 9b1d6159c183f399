/*
 * Extends BaseResponse with the list of a hotel's room types.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;
import java.util.List;

/**
 * The rooms of a hotel.
 */
public class RoomInfo extends BaseResponse {

    /**
     * Null until set, rather than empty.
     */
    private List<RoomList> list;

    public List<RoomList> getList() {
        return list;
    }

    public void setList(List<RoomList> list) {
        this.list = list;
    }
}
