package com.tencent.connect.share;

/* Stand-in for the QQ connect SDK's QzoneShare (not served): the share screens only hold one. */
public class QzoneShare {
}
