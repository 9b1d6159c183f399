/*
 * Serializable holder of a serial string, an int status and an update-time string, set and read
 * only through plain accessors; an unset status reads 0 and unset strings read null.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

public class VirtualExpensing implements Serializable{
	private String updatetime;
	
	private String virtualsn;
	
	private int    virtualstatus;

	public String getUpdatetime() {
		return updatetime;
	}

	public String getVirtualsn() {
		return virtualsn;
	}

	public int getVirtualstatus() {
		return virtualstatus;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setVirtualsn(String virtualsn) {
		this.virtualsn = virtualsn;
	}

	public void setVirtualstatus(int virtualstatus) {
		this.virtualstatus = virtualstatus;
	}
	
	
}
