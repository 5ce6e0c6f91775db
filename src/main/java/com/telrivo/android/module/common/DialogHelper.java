/*
 * Static helpers that build the app's dialogs for an activity and show each one through a single
 * guarded showDialog call.
 */
package com.telrivo.android.module.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.module.protocol.ProtocolDialog;
import com.telrivo.android.module.setting.UnregisterConfirmDialog;

/**
 * DialogHelper
 */

public class DialogHelper {
    public static Dialog showDialog(Dialog dialog) {
        // A null dialog, or one already on screen, is skipped, and any exception from show is
        // swallowed. Callers get back the dialog they passed whether or not it was shown.
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception ignore) {
        }
        return dialog;
    }

    public static void showCommentDialog(Activity act, CommentBean note) {
        Dialog dialog = new CommentOptionDialog(act, note);
        showDialog(dialog);
    }

    /**
     * Unlike the other two builders, this returns the dialog, so the caller keeps a handle to it.
     */
    public static Dialog showOptionDialog(Activity act, View.OnClickListener listener) {

        Dialog dialog = new ProtocolDialog(act, listener);

        return showDialog(dialog);

    }

    public static void showSettingsDialog(Activity act) {
        Dialog dialog = new UnregisterConfirmDialog(act);
        showDialog(dialog);
    }
}
