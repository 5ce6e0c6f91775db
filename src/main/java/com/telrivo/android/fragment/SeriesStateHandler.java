package com.telrivo.android.fragment;

import android.os.Handler;
import android.os.Message;

import com.sky.manhua.entity.ComicInfoLoad;

/** OfflineSeriesFragment's download messages (ComicDownLoadService): a chapter's percent ("size", by "url"), then a redraw. */
class SeriesStateHandler extends Handler {
    private final OfflineSeriesFragment fragment;

    SeriesStateHandler(OfflineSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.adapter == null || fragment.infoList == null)
            return;
        if (msg.what == OfflineSeriesFragment.MESSAGE_CHANGE_DOWMLOAD_SIZE) {
            String url = msg.getData().getString("url");
            int size = msg.getData().getInt("size");
            for (ComicInfoLoad info : fragment.infoList) {
                if (url != null && url.equals(info.getLoadUrl())) {
                    if (size <= 100) info.setPercent(size);
                    fragment.runInBackground(info.getId());
                }
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
