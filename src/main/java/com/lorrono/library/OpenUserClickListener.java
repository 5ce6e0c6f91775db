package com.lorrono.library;

import android.view.View;

/** An avatar or a name (tag: the user, a topic or a reply) opens that user's page. */
public class OpenUserClickListener implements View.OnClickListener {
    private final ListBaseFragment fragment;

    public OpenUserClickListener(ListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openUserProfile(v);
    }
}
