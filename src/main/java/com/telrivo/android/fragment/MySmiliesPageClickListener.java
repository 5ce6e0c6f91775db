package com.telrivo.android.fragment;

import android.view.View;

import com.sky.manhua.tool.DownloadProgressEvent;

import de.greenrobot.event.EventBus;

/** Tapping a collected sticker on a later page: the maker gets the picture's file as a message event. */
public class MySmiliesPageClickListener implements View.OnClickListener {
    private final String filePath;

    public MySmiliesPageClickListener(SmiliesFragment.SmiliesGridAdapter adapter, String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        DownloadProgressEvent event = new DownloadProgressEvent();
        event.setMsg(filePath);
        EventBus.getDefault().post(event);
    }
}
