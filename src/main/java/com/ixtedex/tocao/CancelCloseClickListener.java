package com.ixtedex.tocao;

import android.content.DialogInterface;

/** Keeps the maker open. */
public class CancelCloseClickListener implements DialogInterface.OnClickListener {
    private final TocaoMakerActivity activity;

    public CancelCloseClickListener(TocaoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
