/*
 * Describes one activity attached to a goods item, with id, tag, name, price tag and an int
 * contain value. It is held in a serializable bean, and GoodsItem keeps a list of these.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

public class GoodsActivity implements Serializable {
	private String activityid,activitytag;
	private String name;
	/**
	 * An int with no range check. An unset instance reports 0.
	 */
	private int contain;
	/**
	 * Appears before its field's declaration. Java resolves fields as class members, so source
	 * order does not affect access.
	 */
	public String getPricetag() {
		return pricetag;
	}

	private String pricetag;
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
