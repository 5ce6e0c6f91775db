package com.lorrono.library.provider.contract;

import android.net.Uri;

import com.lorrono.library.provider.LibraryProvider;

/** Cached pages of the info and search tabs: id ("0" info, "1" search) and the JSON content. */
public final class SearchHistoryContract {
    public static final Uri CONTENT_URI = LibraryProvider.uri("search_cache");
}
