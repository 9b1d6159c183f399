/*
 * Carries a list of Category entries and a list of BannerTwo slides in a BaseResponse subclass.
 * Both lists are null until their setters run and are kept as the given references.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

public class CategoryListTwo extends BaseResponse {

    private List<Category> cateList;
    private List<BannerTwo> slides;

    public List<Category> getCateList() {
        return cateList;
    }

    public void setCateList(List<Category> cateList) {
        this.cateList = cateList;
    }

    public List<BannerTwo> getSlides() {
        return slides;
    }

    public void setSlides(List<BannerTwo> slides) {
        this.slides = slides;
    }
}
