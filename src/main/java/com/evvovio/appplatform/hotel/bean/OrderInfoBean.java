package com.evvovio.appplatform.hotel.bean;

import com.evvovio.appplatform.common.bean.HotelAttrBean;

import java.util.List;

/**
 * A hotel order in detail: status 0 is unpaid (the only one that can be cancelled); entityName is
 * the hotel, housename the room, name the contact and names the guests; userPrice is the room's
 * price a night, integral its points a room, serverlist the extras booked.
 */
public class OrderInfoBean {

    /**
     * Only 0, meaning unpaid, can be cancelled.
     */
    private int status;
    private String orderId;
    private String entityName;
    private String createtime;
    private String name;
    private String housename;
    private String dealPrice;
    private String integral;
    private String ordercount;
    /**
     * The guests' names, shown one per cell by HotelConsingneeAdapter.
     */
    private List<String> names;
    /**
     * The nightly price is a number, while dealPrice is text.
     */
    private double userPrice;
    private List<HotelAttrBean> serverlist;

    public int getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getName() {
        return name;
    }

    public String getHousename() {
        return housename;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public String getIntegral() {
        return integral;
    }

    public String getOrdercount() {
        return ordercount;
    }

    public List<String> getNames() {
        return names;
    }

    public double getUserPrice() {
        return userPrice;
    }

    public List<HotelAttrBean> getServerlist() {
        return serverlist;
    }
}
