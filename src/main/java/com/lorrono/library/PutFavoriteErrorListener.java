package com.lorrono.library;

/** Marking the favorite read failed; it stays new and is sent again next time. */
public class PutFavoriteErrorListener extends DeviceInfoErrorListener {
    public PutFavoriteErrorListener(BaseFragmentActivity activity) {
        super(activity);
    }
}
