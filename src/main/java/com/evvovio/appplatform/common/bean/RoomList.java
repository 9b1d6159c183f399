/*
 * A serialisable value object for one room type: its text details, two prices, an int room count
 * and a list of priced extras.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A room type of a hotel; room is the count of free rooms.
 */
public class RoomList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String img;
    /**
     * Both prices are strings, so they must be parsed before comparing or adding. Compared as
     * text, "90" sorts after "120".
     */
    private String userPrice;
    private String webPrice;
    private String area;
    private String floor;
    private String bedsize;
    private String breakfast;
    /**
     * Also a string, not a number.
     */
    private String integral;
    /**
     * An int that defaults to 0, so a room type with no count set reads as zero rooms.
     */
    private int room;
    /**
     * A string like the other details, unlike the int room.
     */
    private String maxPeople;
    /**
     * Each entry is a HotelAttrBean holding a name and a double value; the list is null until set.
     */
    private List<HotelAttrBean> attr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUserPrice() {
        return userPrice;
    }

    public void setUserPrice(String userPrice) {
        this.userPrice = userPrice;
    }

    public String getWebPrice() {
        return webPrice;
    }

    public void setWebPrice(String webPrice) {
        this.webPrice = webPrice;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getBedsize() {
        return bedsize;
    }

    public void setBedsize(String bedsize) {
        this.bedsize = bedsize;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public String getMaxPeople() {
        return maxPeople;
    }

    public void setMaxPeople(String maxPeople) {
        this.maxPeople = maxPeople;
    }

    public List<HotelAttrBean> getAttr() {
        return attr;
    }

    public void setAttr(List<HotelAttrBean> attr) {
        this.attr = attr;
    }
}
