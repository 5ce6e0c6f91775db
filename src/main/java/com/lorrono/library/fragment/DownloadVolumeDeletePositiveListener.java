package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.DownloadSectionActivity;
import java.util.List;

/** Button listener of its dialog: answers the screen that showed it. */
public class DownloadVolumeDeletePositiveListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;
    private final List<String> sectionIds;
    private final String comicId;
    private final boolean clearAll;

    public DownloadVolumeDeletePositiveListener(DialogFragment dialog, List<String> sectionIds, String comicId, boolean clearAll) {
        this.dialog = dialog;
        this.sectionIds = sectionIds;
        this.comicId = comicId;
        this.clearAll = clearAll;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DownloadSectionActivity host = DialogHosts.find(dialog, DownloadSectionActivity.class);
        if (host != null) host.doPositiveClick(sectionIds, comicId, clearAll);
    }
}
