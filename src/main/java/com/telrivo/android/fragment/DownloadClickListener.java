package com.telrivo.android.fragment;

import android.view.View;

import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.tool.DownloadManager;

/** OfflineVideoFragment's "downloading" label: pauses that video's download. */
class DownloadClickListener implements View.OnClickListener {
    private final OfflineVideoFragment.OfflineVideoAdapter adapter;
    private final MovieInfoLoad movieLoad;
    private final OfflineVideoFragment.ItemViewHolder holder;

    DownloadClickListener(OfflineVideoFragment.OfflineVideoAdapter adapter, MovieInfoLoad movieLoad,
                          OfflineVideoFragment.ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.movieLoad = movieLoad;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        pause(movieLoad);
        holder.downloadText.setVisibility(View.GONE);
        holder.queueText.setVisibility(View.GONE);
        holder.pauseText.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /** Takes info out of the queue, marks it paused and stops it if it is the one downloading. */
    static void pause(MovieInfoLoad info) {
        DownloadManager.getCurrQueueMap().remove(info.getId());
        DownloadManager.getPauseMap().put(info.getId(), info);
        if (DownloadManager.getServiceListener() != null)
            DownloadManager.getServiceListener().onStopDownload(info.getId());
    }
}
