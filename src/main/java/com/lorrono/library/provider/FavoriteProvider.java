package com.lorrono.library.provider;

import android.net.Uri;

/** The favorite table: the comics the user keeps, is_new 1 until a new volume is seen. */
public final class FavoriteProvider {
    public static final class FavoriteContract {
        public static final Uri CONTENT_URI = LibraryProvider.uri("favorite");
    }
}
