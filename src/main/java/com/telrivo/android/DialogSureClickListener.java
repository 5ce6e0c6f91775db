package com.telrivo.android;

import android.app.Dialog;
import android.view.View;

/** Mobile-data warning, go on: playback resumes. */
class DialogSureClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogSureClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        VideoViewActivity activity = (VideoViewActivity) DialogCancelClickListener.ownerOf(dialog);
        activity.pausedByUser = false;
        activity.resumePlayback();
    }
}
