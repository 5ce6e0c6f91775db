package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.ReadSettingFragment;

/** Button listener of its dialog: answers the screen that showed it. */
public class ReaderOrientationChoiceListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;

    public ReaderOrientationChoiceListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ReadSettingFragment host = DialogHosts.find(dialog, ReadSettingFragment.class);
        if (host != null) host.doSelectReaderOrientation(which, true);
        dialogInterface.dismiss();
    }
}
