package com.telrivo.android.fragment;

import android.os.Handler;
import android.os.Message;

import com.sky.manhua.entity.MovieInfoLoad;

/** OfflineVideoFragment's download messages (MovieDownLoadService): a video's percent ("size") and megabytes, then a redraw. */
class OfflineVideoHandler extends Handler {
    private final OfflineVideoFragment fragment;

    OfflineVideoHandler(OfflineVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.adapter == null || fragment.movieInfoList == null)
            return;
        switch (msg.what) {
            case OfflineVideoFragment.MESSAGE_CHANGE_DOWMLOAD_STATE:
            case OfflineVideoFragment.MESSAGE_CHANGE_DOWMLOAD_SIZE:
                int id = msg.getData().getInt("id");
                for (MovieInfoLoad info : fragment.movieInfoList) {
                    if (info.getId() == id) {
                        info.setPercent(msg.getData().getInt("size"));
                        if (msg.getData().containsKey("loadFileSize"))
                            info.setLoadLength(msg.getData().getInt("loadFileSize") * 1024L * 1024L);
                        if (info.getPercent() >= 100 && info.getLoadLength() > info.getFileLength())
                            info.setFileLength(info.getLoadLength());
                    }
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            case OfflineVideoFragment.MESSAGE_CHANGE_DOWMLOAD_ERROR:
            case OfflineVideoFragment.MESSAGE_CHANGE_LOADING_BUTTON:
                fragment.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
