// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize, not served): one instance per
// process; no platform is installed, so nothing is shared or authorised.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** Nothing to release: no platform is installed. */
    public void release() {
    }

    /** Platform sign-in and share results: none arrive here. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    /** No platform app is installed here. */
    public boolean isInstall(android.app.Activity activity, com.umeng.socialize.bean.SHARE_MEDIA platform) {
        return false;
    }

    /** Platform sign-in: no platform is installed, so the listener hears it was cancelled. */
    public void getPlatformInfo(android.app.Activity activity, com.umeng.socialize.bean.SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) listener.onCancel(platform, 0);
    }

    /** Platform authorisation: no platform is installed, so the listener hears it was cancelled. */
    public void doOauthVerify(android.app.Activity activity, com.umeng.socialize.bean.SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) listener.onCancel(platform, 0);
    }
}
