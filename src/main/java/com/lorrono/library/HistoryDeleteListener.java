package com.lorrono.library;

import com.lorrono.library.util.HistoryDeleter;

/** The search history was cleared (the list follows through its loader). */
public class HistoryDeleteListener implements HistoryDeleter.DeleteListener {
    private final SearchFragment fragment;

    public HistoryDeleteListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteComplete(int token, Object cookie, int result) {
        if (result > 0) fragment.showToast("已清除搜索记录");
    }
}
