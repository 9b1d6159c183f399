package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * An activity of a category combination; no screen reads its fields yet.
 */
public class ActList implements Serializable {

    /**
     * Fixed so serialised copies stay readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

}
