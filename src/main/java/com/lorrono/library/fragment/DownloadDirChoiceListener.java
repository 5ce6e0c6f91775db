package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import com.lorrono.library.util.StorageManager;

/** A row of the download-folder dialog (titles are the rows' labels): its root's comics folder becomes the download folder. */
public class DownloadDirChoiceListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;
    private final String[] paths;

    public DownloadDirChoiceListener(DialogFragment dialog, String[] paths, String[] titles) {
        this.dialog = dialog;
        this.paths = paths;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        StorageManager storage = StorageManager.getInstance();
        storage.setDownloadPath(dialog.getActivity(), storage.getComicsFolder(paths[which]));
        dialogInterface.dismiss();
    }
}
