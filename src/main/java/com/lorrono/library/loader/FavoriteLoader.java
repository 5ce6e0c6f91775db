package com.lorrono.library.loader;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.lorrono.library.provider.FavoriteProvider.FavoriteContract;

/** The favorites, the newest first. */
public class FavoriteLoader extends CursorLoader {
    public FavoriteLoader(Context context) {
        super(context, FavoriteContract.CONTENT_URI, null, null, null, "modified DESC");
    }
}
