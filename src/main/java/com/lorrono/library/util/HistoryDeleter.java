package com.lorrono.library.util;

import android.content.AsyncQueryHandler;
import android.content.Context;

/**
 * Deletes search history rows off the main thread (startDelete of AsyncQueryHandler) and tells
 * the listener how many went.
 */
public class HistoryDeleter extends AsyncQueryHandler {
    /** The delete of token ended with result rows deleted. */
    public interface DeleteListener {
        void onDeleteComplete(int token, Object cookie, int result);
    }

    private final DeleteListener listener;

    public HistoryDeleter(Context context, DeleteListener listener) {
        super(context.getContentResolver());
        this.listener = listener;
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        if (listener != null) listener.onDeleteComplete(token, cookie, result);
    }
}
