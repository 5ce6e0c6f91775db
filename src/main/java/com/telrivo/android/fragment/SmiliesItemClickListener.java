package com.telrivo.android.fragment;

import android.view.View;

import com.sky.manhua.tool.DownloadProgressEvent;

import de.greenrobot.event.EventBus;

/** Tapping a sticker of a downloaded package: the maker gets the picture's file as a message event. */
public class SmiliesItemClickListener implements View.OnClickListener {
    private final String filePath;

    public SmiliesItemClickListener(SmiliesFragment.SmiliesGridAdapter adapter, String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        DownloadProgressEvent event = new DownloadProgressEvent();
        event.setMsg(filePath);
        EventBus.getDefault().post(event);
    }
}
