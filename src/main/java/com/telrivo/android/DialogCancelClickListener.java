package com.telrivo.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/** Mobile-data warning, cancel: no play over mobile data, the player closes. */
class DialogCancelClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /** The screen a dialog was created on (under its theme wrapper). */
    static Activity ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ownerOf(dialog).finish();
    }
}
