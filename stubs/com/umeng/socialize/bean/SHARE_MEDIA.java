// Stand-in for the Umeng share SDK's platform names (com.umeng.socialize, not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, RENREN
}
