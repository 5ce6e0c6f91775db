package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/** Button listener of its dialog: answers the screen that showed it. */
public class AlertDialogOkListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;

    public AlertDialogOkListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
