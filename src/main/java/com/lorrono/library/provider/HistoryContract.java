package com.lorrono.library.provider;

import android.net.Uri;

/** The search history: one row a keyword (content), modified when last searched. */
public final class HistoryContract {
    public static final class HistoryColumns {
        public static final Uri CONTENT_URI = LibraryProvider.uri("history");
    }
}
