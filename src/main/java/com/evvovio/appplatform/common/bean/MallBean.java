package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * A marketing activity of the mall home page; no screen reads its fields yet.
 */
public class MallBean implements Serializable {

    /**
     * Fixed so serialised copies stay readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

}
