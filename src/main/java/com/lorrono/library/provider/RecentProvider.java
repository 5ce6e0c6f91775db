package com.lorrono.library.provider;

import android.net.Uri;

/** The recent table: where each comic was last read. */
public final class RecentProvider {
    public static final class RecentTable {
        public static final Uri CONTENT_URI = LibraryProvider.uri("recent");
    }
}
