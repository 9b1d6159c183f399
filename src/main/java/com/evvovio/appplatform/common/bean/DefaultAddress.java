/*
 * A serialisable value object holding the default address's id, its detail text, cityid and
 * proviceid, all as strings.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * The user's default delivery address.
 */
public class DefaultAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All four fields are strings, so ids keep any leading zeros exactly as given, and each field
     * stays null until set.
     */
    private String address_id;
    private String addressdetail;
    private String cityid;
    private String proviceid;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddressdetail() {
        return addressdetail;
    }

    public void setAddressdetail(String addressdetail) {
        this.addressdetail = addressdetail;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getProviceid() {
        return proviceid;
    }

    public void setProviceid(String proviceid) {
        this.proviceid = proviceid;
    }
}
