/*
 * Read-only shipping option: its sendtype_id, the name shown and the fee.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * A shipping method and its fee.
 */
public class ExpressBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sendtype_id;
    private String name;
    /**
     * The fee as a double; 0 when unset.
     */
    private double price;

    public String getSendtype_id() {
        return sendtype_id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
