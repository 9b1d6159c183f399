/*
 * Pairs one page of deals with the paging info of that page; either getter gives null until its
 * field is filled.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * The answer of mall_getminutedealslist: one page of deals.
 */
public class BenefitActivitiesResult extends BaseResponse {

    private List<BenefitActivities> actlist;
    private PageInfo pageinfo;

    public List<BenefitActivities> getActlist() {
        return actlist;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
