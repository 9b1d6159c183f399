/*
 * A serialisable value object for one hotel: its id, name, description, address, position and a
 * list of strings.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A hotel: attr holds its banner image URLs, lat and lng its position.
 */
public class HotelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String nameCh;
    private String desc;
    private String address;
    /**
     * lat and lng are strings here but doubles in HotelList. They must be parsed before any
     * arithmetic, for example Double.parseDouble("31.2"), and a null or non-numeric value makes
     * that parse throw.
     */
    private String lat;
    private String lng;
    /**
     * Null until set; the list keeps the order it was given.
     */
    private List<String> attr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameCh() {
        return nameCh;
    }

    public void setNameCh(String nameCh) {
        this.nameCh = nameCh;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<String> getAttr() {
        return attr;
    }

    public void setAttr(List<String> attr) {
        this.attr = attr;
    }
}
