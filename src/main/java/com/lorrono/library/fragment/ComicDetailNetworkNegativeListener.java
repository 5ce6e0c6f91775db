package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.ComicInfoFragment;

/** Button listener of its dialog: answers the screen that showed it. */
public class ComicDetailNetworkNegativeListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;

    public ComicDetailNetworkNegativeListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ComicInfoFragment host = DialogHosts.find(dialog, ComicInfoFragment.class);
        if (host != null) host.doNegativeClick();
    }
}
