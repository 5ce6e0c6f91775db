package com.tencent.connect.share;

/* Stand-in for the QQ connect SDK's QQShare (not served): the share screens only hold one. */
public class QQShare {
}
