package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrivo.android.service.ChatPaperService;

/** A paper-chat message from ChatPaperService: SmallNoteRecyclerViewActivity moves its conversation up. */
public class ChatMessageReceiver extends BroadcastReceiver {
    private final SmallNoteRecyclerViewActivity activity;

    public ChatMessageReceiver(SmallNoteRecyclerViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra(ChatPaperService.CHAT_MSG_KEY);
        // the service also reports its connection state under the same key
        if (msg == null || "OPEN".equals(msg) || "CLOSE".equals(msg) || "onRawTextMessage".equals(msg)) return;
        activity.applyChatJson(msg, false);
    }
}
