package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.ComicInfoFragment;

/** Button listener of its dialog: answers the screen that showed it. */
public class ComicDetailNetworkPositiveListener implements DialogInterface.OnClickListener {
    final DialogFragment dialog;
    final int page;
    final String sectionId;
    final String comicId;
    final String sectionName;

    public ComicDetailNetworkPositiveListener(DialogFragment dialog, int page, String sectionId, String comicId, String sectionName) {
        this.dialog = dialog;
        this.page = page;
        this.sectionId = sectionId;
        this.comicId = comicId;
        this.sectionName = sectionName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ComicInfoFragment host = DialogHosts.find(dialog, ComicInfoFragment.class);
        if (host != null) host.doPositiveClick(page, sectionId, comicId, sectionName);
    }
}
