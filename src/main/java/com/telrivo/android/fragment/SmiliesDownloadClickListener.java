package com.telrivo.android.fragment;

import android.view.View;

/** "免费下载" on the recommended package card: starts the download and shows its progress instead of the button. */
public class SmiliesDownloadClickListener implements View.OnClickListener {
    private final SmiliesFragment fragment;

    public SmiliesDownloadClickListener(SmiliesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.downloadButton.setVisibility(View.GONE);
        fragment.downloadProgress.setVisibility(View.VISIBLE);
        fragment.downloadSmilies();
    }
}
