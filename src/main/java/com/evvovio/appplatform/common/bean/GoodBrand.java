package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * A brand of goods, kept per parent category by ShopHomeActivity; no screen reads its fields yet.
 */
public class GoodBrand implements Serializable {

    /**
     * Fixed so serialised copies stay readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

}
