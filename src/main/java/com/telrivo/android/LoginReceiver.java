package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The chat room hears a login (also after a login begun to send a note or reply): it shows the input and connects as the user. */
public class LoginReceiver extends BroadcastReceiver {
    private final ChatMsgFragmentInstence fragment;

    public LoginReceiver(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.getActivity() == null) return;
        fragment.refreshSendButton();
        fragment.connectChatRoom();
    }
}
