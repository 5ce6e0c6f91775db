package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.DownloadFragment;

/** Button listener of its dialog: answers the screen that showed it. */
public class DownloadDeletePositiveListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;
    private final String comicId;
    private final boolean clearAll;

    public DownloadDeletePositiveListener(DialogFragment dialog, String comicId, boolean clearAll) {
        this.dialog = dialog;
        this.comicId = comicId;
        this.clearAll = clearAll;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DownloadFragment host = DialogHosts.find(dialog, DownloadFragment.class);
        if (host != null) host.doPositiveClick(comicId, clearAll);
    }
}
