package com.ixtedex.tocao;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixtedex.MakerPreviewActivity;
import com.sky.manhua.tool.AppUtils;

/** Once the preview picture is built it opens in the maker preview; a failed build says so. */
public class MakerHandler extends Handler {
    private final TocaoMakerActivity activity;

    public MakerHandler(TocaoMakerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadLayout.setVisibility(View.GONE);
        if (msg.what == TocaoMakerActivity.DEFAULT_MESSAGE) {
            Intent intent = new Intent(activity, MakerPreviewActivity.class);
            intent.putExtra("mMakerType", 28);
            intent.putExtra("group_id", activity.groupId);
            activity.startActivity(intent);
        } else {
            AppUtils.showToast("图片生成失败，请重试");
        }
    }
}
