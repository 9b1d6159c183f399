/*
 * Serializable, read-only record of one delivery address: its address_id, the province, city and
 * district names, the street address, and the ids of city and province, all text.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class DeliveryAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address_id;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Province and city appear twice, once as a name above and once as an id here; district has
     * only a name.
     */
    private String cityId;
    private String provinceId;

    public String getAddress_id() {
        return address_id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getCityId() {
        return cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }
}
