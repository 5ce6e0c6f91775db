package com.lorrono.library.view;

/**
 * Told by a page (ImageLinearLayout) how its picture load ended, and where to scroll after a split.
 */
public interface ReaderCallback {
    void onSuccess(int position);

    void onError();

    void moveToPosition(boolean cut, int position);
}
