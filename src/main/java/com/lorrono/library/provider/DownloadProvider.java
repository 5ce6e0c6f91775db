package com.lorrono.library.provider;

import android.net.Uri;

/** The download table: one row a section; status 0 done, 1 waiting, 2 downloading, 3 paused. */
public final class DownloadProvider {
    public static final class DownloadTable {
        public static final Uri CONTENT_URI = LibraryProvider.uri("download");
        public static final Uri DOWNLOAD_VOLUMES_FOR_DOWNLOAD_LIST_URI = LibraryProvider.uri("download_list");
        /** The finished sections, readable offline. */
        public static final Uri DOWNLOAD_VOLUMES_FOR_READ_URI = LibraryProvider.uri("download_read");
        /** One row a downloaded comic. */
        public static final Uri LIVE_FOLDER_URI = LibraryProvider.uri("live_folder");
    }
}
