/*
 * A value object for one home-page section: its category id and name, its drawing type, two text
 * fields, its module and the items it lists.
 */
package com.evvovio.appplatform.common.bean;

import java.util.List;

/**
 * A section of the home page: listType says how it is drawn, module and cateId which screen its header opens (AppConfig).
 */
public class EPortalHomeInfo {

    /**
     * The class does not implement Serializable, unlike Category, so it cannot travel between
     * screens as a Serializable extra.
     */
    private String cateId;
    private String cateName;
    /**
     * A string, not a number, so code choosing a layout from it must compare text, and a missing
     * value is null.
     */
    private String listType;
    private String content;
    private String extendone;
    private String module;
    /**
     * Null, not empty, until set; its EPortalItemInfo entries keep the order given.
     */
    private List<EPortalItemInfo> contentList;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtendone() {
        return extendone;
    }

    public void setExtendone(String extendone) {
        this.extendone = extendone;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public List<EPortalItemInfo> getContentList() {
        return contentList;
    }

    public void setContentList(List<EPortalItemInfo> contentList) {
        this.contentList = contentList;
    }
}
