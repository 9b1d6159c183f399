/*
 * Describes a banner or slide entry, and through its message fields also a message item, as a
 * serializable bean. Three constructors cover the ways it is built: empty, from an id with a name
 * and image URL, or from a name and an int id. Every other field is filled through setters.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

public class BannerTwo implements Serializable {

    private String name;
    private int drwId;
    /**
     * Declared together on one line, and all are Strings, including num, so any numeric meaning is
     * left to whoever reads them.
     */
    private String bannerId, imgUrl, bannerType,valueHttp,valueLocation,num;
    private String msgtype,title,pubdate;//消息活动

    public BannerTwo() {
    }

    /**
     * Sets only the id, name and image URL. drwId stays 0 and every other String field stays null.
     */
    public BannerTwo(String bannerId, String name, String imgUrl) {
        this.bannerId = bannerId;
        this.name = name;
        this.imgUrl = imgUrl;
    }

    /**
     * Sets only name and drwId. The String id and URL fields stay null, so callers using this form
     * get null from getImgUrl.
     */
    public BannerTwo(String name, int drwId) {
        this.name = name;
        this.drwId = drwId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getValueLocation() {
        return valueLocation;
    }

    public void setValueLocation(String valueLocation) {
        this.valueLocation = valueLocation;
    }

    public String getValueHttp() {
        return valueHttp;
    }

    public void setValueHttp(String valueHttp) {
        this.valueHttp = valueHttp;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public int getDrwId() {
        return drwId;
    }

    public void setDrwId(int drwId) {
        this.drwId = drwId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsgtype() {
        return msgtype;
    }

    /**
     * The parameter is named msgType but writes the lower-case msgtype field read by getMsgtype;
     * setPubdate below follows the same pattern.
     */
    public void setMsgtype(String msgType) {
        this.msgtype = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubDate) {
        this.pubdate = pubDate;
    }
}
