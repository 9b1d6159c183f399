package com.evvovio.appplatform.sell.bean;

/**
 * The keys and the order by which the server sorts a list of deals.
 */
public enum SortType {
    /**
     * desc is an order; the other constants are sort keys.
     */
    popularity, releasetime, sales, desc
}
