package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.DownloadFragment;

/** Button listener of its dialog: answers the screen that showed it. */
public class DownloadDeleteNegativeListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;

    public DownloadDeleteNegativeListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DownloadFragment host = DialogHosts.find(dialog, DownloadFragment.class);
        if (host != null) host.doNegativeClick();
    }
}
