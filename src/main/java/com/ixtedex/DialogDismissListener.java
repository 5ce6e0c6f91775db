package com.ixtedex;

import android.content.DialogInterface;

import com.sky.manhua.entity.PublishFinish;

import de.greenrobot.event.EventBus;

/** Once the success dialog closes, the work is published: the maker drops its draft and the preview closes. */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final BasePreviewActivity activity;

    public DialogDismissListener(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MakerState.makerPreviewData.clear();
        activity.saveDraftOnDestroy = false;
        EventBus.getDefault().post(new PublishFinish());
        activity.finish();
    }
}
