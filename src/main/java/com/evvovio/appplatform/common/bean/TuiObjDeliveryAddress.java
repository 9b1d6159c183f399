package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * The address that returned goods go to; no screen reads its fields yet.
 */
public class TuiObjDeliveryAddress implements Serializable {

    /**
     * Fixed so serialised copies stay readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

}
