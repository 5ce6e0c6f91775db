package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.RecentFragment;

/** Button listener of its dialog: answers the screen that showed it. */
public class RecentNetworkPositiveListener extends ComicDetailNetworkPositiveListener {
    public RecentNetworkPositiveListener(DialogFragment dialog, int page, String sectionId, String comicId, String sectionName) {
        super(dialog, page, sectionId, comicId, sectionName);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        RecentFragment host = DialogHosts.find(dialog, RecentFragment.class);
        if (host != null) host.doPositiveClick(page, sectionId, comicId, sectionName);
    }
}
