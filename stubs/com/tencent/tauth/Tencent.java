// Stand-in for the QQ connect SDK's Tencent (com.tencent.tauth, not served): no QQ sign-in results arrive.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, Object listener) {
        return false;
    }
}
