package com.lorrono.library.provider;

import android.net.Uri;

/** The comic table: one row a comic seen or downloaded. */
public final class ComicContracts {
    public static final class ComicTable {
        public static final Uri CONTENT_URI = LibraryProvider.uri("comic");
    }
}
