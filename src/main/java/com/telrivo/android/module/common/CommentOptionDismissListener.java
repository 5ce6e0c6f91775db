/*
 * Posts an ARTICLE_HIDE_REPLY event on the RxBus whenever CommentOptionDialog closes, pairing with
 * the ARTICLE_SHOW_REPLY event that its reply button sends.
 */
package com.telrivo.android.module.common;

import android.content.DialogInterface;

import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;

class CommentOptionDismissListener implements DialogInterface.OnDismissListener {

    final CommentOptionDialog dialog;

    CommentOptionDismissListener(CommentOptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        RxBus.getInstance().post(new BusEvent("ARTICLE_HIDE_REPLY"));
    }
}
