package com.evvovio.appplatform.news.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * The answer of getAboutUs: the portal's introduction as HTML.
 */
public class AboutUsResult extends BaseResponse {

    /**
     * The HTML text itself; null until set.
     */
    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
