/*
 * A serialisable value object holding one home-page category's id, name, image URL, module and
 * recommend flag as strings.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * A category of the home page. module names the screen it opens (AppConfig); recommend is "1" for the recommended block.
 */
public class Category implements Serializable {

    /**
     * Changing this value makes previously serialised instances fail to deserialise.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String cateName;
    private String imageUrl;
    private String module;
    /**
     * Compared as text by BaseApplication.resolveCategory, where only exactly "1" lands in the
     * recommended list; "01", " 1" or null fall among the general ones.
     */
    private String recommend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
