package com.telrivo.android.fragment;

import android.content.Intent;
import android.view.View;

/** The add tile of the collected stickers: opens the screen that collects stickers (AddSmiliesActivity). */
public class AddSmiliesClickListener implements View.OnClickListener {
    public AddSmiliesClickListener(SmiliesFragment.SmiliesGridAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(v.getContext(), "com.telrivo.android.AddSmiliesActivity");
        v.getContext().startActivity(intent);
    }
}
