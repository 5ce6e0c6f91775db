package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.EditImageActivity;

/** Button listener of its dialog: answers the screen that showed it. */
public class CancelEditPhotoPositiveListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;

    public CancelEditPhotoPositiveListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        EditImageActivity host = DialogHosts.find(dialog, EditImageActivity.class);
        if (host != null) host.doPositiveClick();
    }
}
