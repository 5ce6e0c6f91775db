package com.lorrono.library.provider;

import android.net.Uri;

/** The volume table: a comic's sections, and a section's pictures once read. */
public final class VolumeContracts {
    public static final class VolumeTable {
        public static final Uri CONTENT_URI = LibraryProvider.uri("volume");
        /** Append a section id: that section's row. */
        public static final Uri CONTENT_ID_URI_PATTERN = LibraryProvider.uri("volume/");
        /** Sections with their download status (-1 when not downloaded). */
        public static final Uri VOLUMES_FOR_DETAIL_URI = LibraryProvider.uri("volumes_for_detail");
    }
}
