/*
 * Carries the parts of the home-page answer as plain fields with getters and setters, on top of
 * what BaseResponse holds.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;
import java.util.List;

/**
 * The home page: slides, categories, sections, the portal's logo and the app's theme.
 */
public class CompanyResult extends BaseResponse {

    /**
     * Each list field is null, not empty, until it is set, so a null check is needed before
     * iterating it.
     */
    private List<BannerTwo> slides;
    private List<Category> cateList;
    private EPortalBaseInfo eportalBaseInfo;
    private List<EPortalHomeInfo> eportalHomeInfo;
    /**
     * The same ThemeStyle type that BaseApplication stores through setThemeStyle.
     */
    private ThemeStyle themeStyle;

    public List<BannerTwo> getSlides() {
        return slides;
    }

    public void setSlides(List<BannerTwo> slides) {
        this.slides = slides;
    }

    public List<Category> getCateList() {
        return cateList;
    }

    public void setCateList(List<Category> cateList) {
        this.cateList = cateList;
    }

    public EPortalBaseInfo getEportalBaseInfo() {
        return eportalBaseInfo;
    }

    public void setEportalBaseInfo(EPortalBaseInfo eportalBaseInfo) {
        this.eportalBaseInfo = eportalBaseInfo;
    }

    public List<EPortalHomeInfo> getEportalHomeInfo() {
        return eportalHomeInfo;
    }

    public void setEportalHomeInfo(List<EPortalHomeInfo> eportalHomeInfo) {
        this.eportalHomeInfo = eportalHomeInfo;
    }

    public ThemeStyle getThemeStyle() {
        return themeStyle;
    }

    public void setThemeStyle(ThemeStyle themeStyle) {
        this.themeStyle = themeStyle;
    }
}
