package com.telrivo.android;

import android.view.View;

/** The chat room's "发消息" button: unless sending is banned, swaps itself for the input box and opens the keyboard. */
public class ChatSendClickListener implements View.OnClickListener {
    private final ChatMsgFragmentInstence fragment;

    public ChatSendClickListener(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.banCountDown > 0) return;
        fragment.actionButton.setVisibility(View.INVISIBLE);
        fragment.m_edtMsg.setVisibility(View.VISIBLE);
        fragment.m_edtMsg.requestFocus();
        fragment.showKeyboard();
    }
}
