package com.telrivo.android.fragment;

import android.content.Intent;
import android.view.View;

import com.telrivo.android.MainActivity;

/** OfflineVideoFragment's "download more" header: opens the main screen, as the books page's header does. */
class HeaderClickListener implements View.OnClickListener {
    private final OfflineVideoFragment fragment;

    HeaderClickListener(OfflineVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class));
    }
}
