/*
 * Bundles a logo string, a list of ActList entries, a list of Category entries and BannerTwo
 * slides into one BaseResponse subclass. It carries the same category and slide lists as
 * CategoryListTwo, plus the logo and activity list.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

public class CategoryBindCombinationList extends BaseResponse {

    private String mallLogo;
    /**
     * All three lists start null and are stored by reference exactly as given to their setters.
     */
    private List<ActList> actList;
    private List<Category> cateList;
    private List<BannerTwo> slides;


    public String getMallLogo() {
        return mallLogo;
    }

    public void setMallLogo(String mallLogo) {
        this.mallLogo = mallLogo;
    }

    public List<ActList> getActList() {
        return actList;
    }

    public void setActList(List<ActList> actList) {
        this.actList = actList;
    }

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
