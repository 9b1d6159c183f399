package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * A tag of a product; no screen reads its fields yet.
 */
public class GoodsTag implements Serializable {

    /**
     * Fixed so serialised copies stay readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

}
