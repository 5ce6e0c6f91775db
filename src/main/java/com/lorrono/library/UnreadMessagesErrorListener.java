package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Fetching the unread counts failed; the last counts stay, and it is tried again in a minute. */
public class UnreadMessagesErrorListener implements Response.ErrorListener {
    private final FragmentTabs tabs;

    public UnreadMessagesErrorListener(FragmentTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
