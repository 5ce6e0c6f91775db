package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.DownloadSectionActivity;

/** Button listener of its dialog: answers the screen that showed it. */
public class DownloadVolumeDeleteNegativeListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;

    public DownloadVolumeDeleteNegativeListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DownloadSectionActivity host = DialogHosts.find(dialog, DownloadSectionActivity.class);
        if (host != null) host.doNegativeClick();
    }
}
