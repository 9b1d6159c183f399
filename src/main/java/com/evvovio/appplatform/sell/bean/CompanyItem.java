package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * A company of the mall, kept by ShopHomeActivity; no screen reads its fields yet.
 */
public class CompanyItem implements Serializable {

    /**
     * Fixed so a serialized instance still reads after the class changes.
     */
    private static final long serialVersionUID = 1L;

}
