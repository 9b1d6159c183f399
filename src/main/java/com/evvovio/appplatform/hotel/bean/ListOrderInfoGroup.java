package com.evvovio.appplatform.hotel.bean;

/**
 * A row of the hotel order list: the hotel, the price paid, the points a room, the room count,
 * the time of the order, the room's image, and the status (0 unpaid) with its text.
 */
public class ListOrderInfoGroup {

    /**
     * This is sent as the orderId extra when the order's detail opens.
     */
    private String id;
    private String nameCh;
    /**
     * Prices and counts are text and must be parsed before any arithmetic.
     */
    private String dealPrice;
    private String integral;
    private String ordercount;
    private String createtime;
    private String houseImg;
    private String tradeStatus;
    /**
     * A number (0 for unpaid), while tradeStatus is the text shown for it.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getNameCh() {
        return nameCh;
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

    public String getCreatetime() {
        return createtime;
    }

    public String getHouseImg() {
        return houseImg;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public int getStatus() {
        return status;
    }
}
