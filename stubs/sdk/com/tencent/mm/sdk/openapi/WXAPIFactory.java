package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK (billing), which can't be had: WeChat is not installed, and a
 * request sent to it is kept and never paid. Only a test's own call to setInstalled installs it.
 */
public class WXAPIFactory {

    private static boolean installed;
    private static BaseReq lastReq;

    /** For tests only: whether WeChat counts as installed. */
    public static void setInstalled(boolean installed) {
        WXAPIFactory.installed = installed;
    }

    /** The last request sent to WeChat. */
    public static BaseReq getLastReq() {
        return lastReq;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return installed;
            }

            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return installed;
            }

            public boolean isWXAppInstalled() {
                return installed;
            }

            public boolean isWXAppSupportAPI() {
                return installed;
            }
        };
    }
}
