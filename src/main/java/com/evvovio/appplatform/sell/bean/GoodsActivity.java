/*
 * Serializable holder for five activity attributes, set and read only through plain accessors with
 * no checks or derived values.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class structure and adding or
 * changing a field alters it.
 */
public class GoodsActivity implements Serializable {

    private String   activityid;

    private String   activitytag;

    /**
     * An int, so an unset value reads 0.
     */
    private int      contain;

    private String   name;

    private String   pricetag;

    public String getActivityid() {
        return activityid;
    }

    public String getActivitytag() {
        return activitytag;
    }

    public int getContain() {
        return contain;
    }

    public String getName() {
        return name;
    }

    public String getPricetag() {
        return pricetag;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public void setActivitytag(String activitytag) {
        this.activitytag = activitytag;
    }

    public void setContain(int contain) {
        this.contain = contain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPricetag(String pricetag) {
        this.pricetag = pricetag;
    }

}
