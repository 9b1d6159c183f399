package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * The newest version of the app: newVersion is "0" when there is none, downloadurl the apk.
 */
public class Version implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Compare with "0" through equals, since == on strings compares references, not text.
     */
    private String newVersion;
    private String downloadurl;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
}
