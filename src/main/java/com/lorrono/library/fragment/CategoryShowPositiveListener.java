package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.SearchPageFragment;

/** Button listener of its dialog: answers the screen that showed it. */
public class CategoryShowPositiveListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;

    public CategoryShowPositiveListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        SearchPageFragment host = DialogHosts.find(dialog, SearchPageFragment.class);
        if (host != null) host.doPositiveClick();
    }
}
