package com.telrivo.android.fragment;

import android.view.View;

import com.sky.manhua.tool.DownloadProgressEvent;

import de.greenrobot.event.EventBus;

/** Tapping a collected sticker on the first page (after the add tile): the maker gets the picture's file as a message event. */
public class MySmiliesFirstPageClickListener implements View.OnClickListener {
    private final String filePath;

    public MySmiliesFirstPageClickListener(SmiliesFragment.SmiliesGridAdapter adapter, String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        DownloadProgressEvent event = new DownloadProgressEvent();
        event.setMsg(filePath);
        EventBus.getDefault().post(event);
    }
}
