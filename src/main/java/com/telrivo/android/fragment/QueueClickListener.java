package com.telrivo.android.fragment;

import android.view.View;

import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.tool.DownloadManager;

/** OfflineVideoFragment's "waiting" label: a queued video is paused; one in no queue is queued. */
class QueueClickListener implements View.OnClickListener {
    private final OfflineVideoFragment.OfflineVideoAdapter adapter;
    private final MovieInfoLoad movieLoad;
    private final OfflineVideoFragment.ItemViewHolder holder;

    QueueClickListener(OfflineVideoFragment.OfflineVideoAdapter adapter, MovieInfoLoad movieLoad, OfflineVideoFragment.ItemViewHolder holder) {
        this.adapter = adapter;
        this.movieLoad = movieLoad;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (DownloadManager.getCurrQueueMap().containsKey(movieLoad.getId())) {
            DownloadClickListener.pause(movieLoad);
            holder.queueText.setVisibility(View.GONE);
            holder.pauseText.setVisibility(View.VISIBLE);
        } else {
            DownloadTaskRunnable.start(v.getContext(), movieLoad);
        }
        adapter.notifyDataSetChanged();
    }
}
