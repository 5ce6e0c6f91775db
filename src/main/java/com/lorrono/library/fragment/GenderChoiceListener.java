package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.EditUserProfileFragment;

/** Button listener of its dialog: answers the screen that showed it. */
public class GenderChoiceListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;

    public GenderChoiceListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        EditUserProfileFragment host = DialogHosts.find(dialog, EditUserProfileFragment.class);
        if (host != null) host.updateGender(which);
        dialogInterface.dismiss();
    }
}
