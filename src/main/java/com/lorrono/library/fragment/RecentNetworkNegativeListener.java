package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.RecentFragment;

/** Button listener of its dialog: answers the screen that showed it. */
public class RecentNetworkNegativeListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;

    public RecentNetworkNegativeListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        RecentFragment host = DialogHosts.find(dialog, RecentFragment.class);
        if (host != null) host.doNegativeClick();
    }
}
