/*
 * Pairs a list of AccountBillInfo records with its PageInfo inside a BaseResponse subclass, so a
 * paged bill listing travels as one object.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

public class AccountBillResult extends BaseResponse {
    /**
     * Null until set. The setter stores the given list itself, not a copy.
     */
    private List<AccountBillInfo> billslist;
    private PageInfo pageinfo;

    public List<AccountBillInfo> getBillslist() {
        return billslist;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setBillslist(List<AccountBillInfo> billslist) {
        this.billslist = billslist;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }
}
