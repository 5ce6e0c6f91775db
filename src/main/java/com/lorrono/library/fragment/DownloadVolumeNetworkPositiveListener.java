package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.DownloadFragment;
import com.lorrono.library.DownloadSectionActivity;
import com.lorrono.library.DownloadSelectActivity;

/** Button listener of its dialog: answers the screen that showed it. */
public class DownloadVolumeNetworkPositiveListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;
    private final int type;
    private final int status;
    private final int sectionId;
    private final String comicId;

    public DownloadVolumeNetworkPositiveListener(DialogFragment dialog, int type, int status, int sectionId, String comicId) {
        this.dialog = dialog;
        this.type = type;
        this.status = status;
        this.sectionId = sectionId;
        this.comicId = comicId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // type 1: one section of DownloadSectionActivity; type 0: the whole screen, or a comic of DownloadFragment.
        DownloadSectionActivity sections = DialogHosts.find(dialog, DownloadSectionActivity.class);
        DownloadSelectActivity select = DialogHosts.find(dialog, DownloadSelectActivity.class);
        DownloadFragment downloads = DialogHosts.find(dialog, DownloadFragment.class);
        if (type == 1) {
            if (sections != null) sections.doDownloadItemPositiveClick(status, sectionId);
        } else if (select != null) {
            select.doPositiveClick();
        } else if (sections != null) {
            sections.doDownloadPositiveClick();
        } else if (downloads != null) {
            downloads.doDownloadPositiveClick(comicId);
        }
    }
}
