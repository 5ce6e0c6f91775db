package com.tencent.mm.sdk.modelbase;

/* Stand-in for the old WeChat SDK's BaseReq (not served). */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
