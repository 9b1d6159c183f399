package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * A promotion that applied to an order.
 */
public class StoreProActivity implements Serializable {

    /**
     * Fixed so a serialized instance still reads after the class changes.
     */
    private static final long serialVersionUID = 1L;

}
