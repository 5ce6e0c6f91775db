package com.telrivo.android.fragment;

import com.lorrono.library.util.HistoryDeleter;

/** The search history was cleared. */
public class HistoryDeleteListener implements HistoryDeleter.DeleteListener {
    private final SearchComicFragment fragment;

    public HistoryDeleteListener(SearchComicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteComplete(int token, Object cookie, int result) {
        if (result > 0) fragment.showToast("已清除搜索记录");
    }
}
