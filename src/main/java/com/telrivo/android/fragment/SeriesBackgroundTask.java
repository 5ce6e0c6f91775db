package com.telrivo.android.fragment;

import android.os.Handler;
import android.os.Looper;

import com.sky.manhua.db.MovieDbHelper;
import com.sky.manhua.entity.ComicInfoLoad;

import java.util.ArrayList;

/** Rereads a chapter's download from the database: its bytes so far, or, once it left the queue, its row goes. */
class SeriesBackgroundTask implements Runnable {
    private final OfflineSeriesFragment fragment;
    private final int id;

    SeriesBackgroundTask(OfflineSeriesFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void run() {
        ComicInfoLoad found = null;
        ArrayList<ComicInfoLoad> loading = MovieDbHelper.queryAllInfoLoadingList();
        for (ComicInfoLoad info : loading) {
            if (info.getId() == id) found = info;
        }
        final ComicInfoLoad fresh = found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.infoList == null || fragment.adapter == null) return;
                for (int i = fragment.infoList.size() - 1; i >= 0; i--) {
                    ComicInfoLoad info = fragment.infoList.get(i);
                    if (info.getId() != id) continue;
                    if (fresh == null) {
                        fragment.infoList.remove(i);
                    } else {
                        info.setLoadLength(fresh.getLoadLength());
                        info.setFileLength(fresh.getFileLength());
                    }
                }
                fragment.adapter.notifyDataSetChanged();
            }
        });
    }
}
