package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/* Stand-in for the old WeChat SDK's SendAuth (not served). */
public final class SendAuth {
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
