/*
 * Gathers what one mall page shows: logo, names, seller contact strings, three extension strings,
 * BannerTwo slides, MallBean activities and two GoodsItem lists. It is a plain bean with no logic
 * and no Serializable marker. Each list is null until its setter runs and is then stored by
 * reference.
 */
package com.evvovio.appplatform.common.bean;

import java.util.List;

public class MallGoodsBean {

    private String activityName;
    private String extendOne;
    private String extendThree;
    private String extendTwo;
    private String logoUrl;
    private String recomName;
    private String tagName;
    /**
     * Both seller fields are plain Strings. The type value is not checked against any set of
     * allowed values here.
     */
    private String telSeller;
    private String telSellerType;
    private List<BannerTwo> slides;//轮播图
    private List<MallBean> activityList;//营销活动
    /**
     * Declared on one line but independent. Setting one list never touches the other, and the same
     * GoodsItem objects can sit in both if the caller puts them there.
     */
    private List<GoodsItem> recommList, tagGoodList;//推荐商品, 标签/分类商品

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getExtendOne() {
        return extendOne;
    }

    public void setExtendOne(String extendOne) {
        this.extendOne = extendOne;
    }

    public String getExtendThree() {
        return extendThree;
    }

    public void setExtendThree(String extendThree) {
        this.extendThree = extendThree;
    }

    public String getExtendTwo() {
        return extendTwo;
    }

    public void setExtendTwo(String extendTwo) {
        this.extendTwo = extendTwo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getRecomName() {
        return recomName;
    }

    public void setRecomName(String recomName) {
        this.recomName = recomName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTelSeller() {
        return telSeller;
    }

    public void setTelSeller(String telSeller) {
        this.telSeller = telSeller;
    }

    public String getTelSellerType() {
        return telSellerType;
    }

    public void setTelSellerType(String telSellerType) {
        this.telSellerType = telSellerType;
    }

    public List<BannerTwo> getSlides() {
        return slides;
    }

    public void setSlides(List<BannerTwo> slides) {
        this.slides = slides;
    }

    public List<MallBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<MallBean> activityList) {
        this.activityList = activityList;
    }

    public List<GoodsItem> getRecommList() {
        return recommList;
    }

    public void setRecommList(List<GoodsItem> recommList) {
        this.recommList = recommList;
    }

    public List<GoodsItem> getTagGoodList() {
        return tagGoodList;
    }

    public void setTagGoodList(List<GoodsItem> tagGoodList) {
        this.tagGoodList = tagGoodList;
    }
}
