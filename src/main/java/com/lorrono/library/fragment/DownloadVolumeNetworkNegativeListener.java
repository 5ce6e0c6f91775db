package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.DownloadSectionActivity;
import com.lorrono.library.DownloadSelectActivity;

/** Button listener of its dialog: answers the screen that showed it. */
public class DownloadVolumeNetworkNegativeListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;
    private final int type;

    public DownloadVolumeNetworkNegativeListener(DialogFragment dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DownloadSectionActivity sections = DialogHosts.find(dialog, DownloadSectionActivity.class);
        DownloadSelectActivity select = DialogHosts.find(dialog, DownloadSelectActivity.class);
        if (type == 1) {
            if (sections != null) sections.doDownloadItemNegativeClick();
        } else if (select != null) {
            select.doNegativeClick();
        } else if (sections != null) {
            sections.doDownloadNegativeClick();
        }
    }
}
