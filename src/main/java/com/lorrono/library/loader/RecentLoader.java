package com.lorrono.library.loader;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.lorrono.library.provider.LibraryProvider;

/** The recent reads, last read first, each with its comic's cover, name and state. */
public class RecentLoader extends CursorLoader {
    public RecentLoader(Context context) {
        super(context, LibraryProvider.uri("recent_list"), null, null, null, null);
    }
}
