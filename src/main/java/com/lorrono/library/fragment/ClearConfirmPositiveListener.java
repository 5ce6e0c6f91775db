package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.MyComicPagerFragment;

/** Button listener of its dialog: answers the screen that showed it. */
public class ClearConfirmPositiveListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;

    public ClearConfirmPositiveListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        MyComicPagerFragment host = DialogHosts.find(dialog, MyComicPagerFragment.class);
        if (host != null) host.doPositiveClick();
    }
}
