package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base class (billing): a request sent to WeChat.
 */
public abstract class BaseReq {
}
