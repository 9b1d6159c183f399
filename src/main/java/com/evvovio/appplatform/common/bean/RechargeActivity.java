/*
 * Holds one activity's id and name in a serializable bean. AccountBalanceResult keeps a list of
 * these beside the balance figures.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

public class RechargeActivity implements Serializable {
    private String activityid;
    private String name;

    public String getActivityid() {
        return activityid;
    }

    public String getName() {
        return name;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
