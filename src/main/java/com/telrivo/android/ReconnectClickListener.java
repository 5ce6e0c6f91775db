package com.telrivo.android;

import android.view.View;

/** The chat room's "disconnected" button: connects to the room again. */
public class ReconnectClickListener implements View.OnClickListener {
    private final ChatMsgFragmentInstence fragment;

    public ReconnectClickListener(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.connectChatRoom();
    }
}
