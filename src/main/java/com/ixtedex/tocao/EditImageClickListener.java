package com.ixtedex.tocao;

import android.view.View;

/** "Edit picture" opens the current picture in the image editor. */
public class EditImageClickListener implements View.OnClickListener {
    private final TocaoMakerActivity activity;

    public EditImageClickListener(TocaoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.startImageEdit(null, null, TocaoMakerActivity.From_ThisBitmap);
    }
}
