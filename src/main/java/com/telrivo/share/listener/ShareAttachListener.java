package com.telrivo.share.listener;

import android.app.Activity;

import com.telrivo.share.helper.ShareHelper;

/** A screen's share-result listener, attached while the screen lives (disAttachListener when it closes). */
public class ShareAttachListener extends ShareHelper {
    public ShareAttachListener(Activity activity, ShareHelper.Callback callback) {
        super(activity, callback);
    }
}
