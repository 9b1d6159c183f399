/*
 * A serialisable value object for one hotel entry with an id, name, address and a numeric
 * position.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * A hotel as the map shows it.
 */
public class HotelList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String nameCh;
    private String address;
    /**
     * Primitive doubles default to 0.0, so a hotel with no position set sits at latitude 0 and
     * longitude 0 instead of being null.
     */
    private double lat;
    private double lng;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
