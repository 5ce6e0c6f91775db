package com.telrivo.share.helper;

/**
 * The reader's share helper; the reader keeps one but shares through its share panel.
 */
public class ShareHelper {
    /** Told how a share ended. */
    public interface Callback {
        void onShareResult(boolean success);
    }

    android.app.Activity activity;
    Callback callback;

    public ShareHelper() {
    }

    /** A helper sharing from the given screen, telling the callback how each share ended. */
    public ShareHelper(android.app.Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Stops telling the callback (its screen is closing). */
    public void disAttachListener() {
        callback = null;
        activity = null;
    }
}
