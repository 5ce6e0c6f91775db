package com.ixtedex.tocao;

import android.view.View;

/** "Change picture" opens the panel of picture sources. */
public class ChangeImageClickListener implements View.OnClickListener {
    private final TocaoMakerActivity activity;

    public ChangeImageClickListener(TocaoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.selectItemLayout.setVisibility(View.VISIBLE);
        activity.selectPanelOpen = true;
    }
}
