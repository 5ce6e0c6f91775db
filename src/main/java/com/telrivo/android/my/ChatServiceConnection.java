package com.telrivo.android.my;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telrivo.android.service.ChatPaperService;

/** SmallNoteRecyclerViewActivity's link to ChatPaperService. */
public class ChatServiceConnection implements ServiceConnection {
    private final SmallNoteRecyclerViewActivity activity;

    public ChatServiceConnection(SmallNoteRecyclerViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (!(service instanceof ChatPaperService.LocalBinder)) return;
        activity.chatBinder = (ChatPaperService.LocalBinder) service;
        activity.chatService = activity.chatBinder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.chatBinder = null;
        activity.chatService = null;
    }
}
