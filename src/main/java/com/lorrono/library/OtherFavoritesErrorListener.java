package com.lorrono.library;

/** Fetching the favorites failed: the error is shown. */
public class OtherFavoritesErrorListener extends MyFavoritesErrorListener {
    public OtherFavoritesErrorListener(BaseFragment fragment) {
        super(fragment);
    }
}
