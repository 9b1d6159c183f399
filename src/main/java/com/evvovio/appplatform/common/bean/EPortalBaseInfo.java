package com.evvovio.appplatform.common.bean;

/**
 * The portal's own data: its logo.
 */
public class EPortalBaseInfo {

    /**
     * This bean is not Serializable, so it cannot go into an Intent as one.
     */
    private String eportalLogo;

    public String getEportalLogo() {
        return eportalLogo;
    }

    public void setEportalLogo(String eportalLogo) {
        this.eportalLogo = eportalLogo;
    }
}
