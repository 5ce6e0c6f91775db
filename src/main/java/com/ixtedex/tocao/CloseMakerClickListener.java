package com.ixtedex.tocao;

import android.content.DialogInterface;

/** Closes the maker, dropping the unpublished work. */
public class CloseMakerClickListener implements DialogInterface.OnClickListener {
    private final TocaoMakerActivity activity;

    public CloseMakerClickListener(TocaoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
