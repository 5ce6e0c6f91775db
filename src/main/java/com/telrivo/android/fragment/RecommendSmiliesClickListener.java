package com.telrivo.android.fragment;

import android.content.Intent;
import android.view.View;

/** The recommended package card: opens the package's detail page. */
public class RecommendSmiliesClickListener implements View.OnClickListener {
    private final SmiliesFragment fragment;

    public RecommendSmiliesClickListener(SmiliesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(v.getContext(), "com.telrivo.android.DownloadSmiliesDetailActivity");
        intent.putExtra("smilies_detail", fragment.recommendSmilies);
        v.getContext().startActivity(intent);
    }
}
