package com.telrivo.android.fragment;

import android.view.View;

import com.sky.manhua.entity.MovieInfoLoad;

/** OfflineVideoFragment's "paused" label: queues that video's download again. */
class PauseClickListener implements View.OnClickListener {
    private final OfflineVideoFragment.OfflineVideoAdapter adapter;
    private final MovieInfoLoad movieLoad;
    private final OfflineVideoFragment.ItemViewHolder holder;

    PauseClickListener(OfflineVideoFragment.OfflineVideoAdapter adapter, MovieInfoLoad movieLoad, OfflineVideoFragment.ItemViewHolder holder) {
        this.adapter = adapter;
        this.movieLoad = movieLoad;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DownloadTaskRunnable.start(v.getContext(), movieLoad);
        holder.pauseText.setVisibility(View.GONE);
        holder.queueText.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
