package com.telrivo.android;

import com.sky.manhua.util.WorldChatUtils;

import java.util.TimerTask;

/** Every five seconds (on the Timer's thread): while the chat room is shown and its socket is not open, connects again. */
public class PollTask extends TimerTask {
    private final ChatMsgFragmentInstence fragment;

    public PollTask(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (ChatMsgFragmentInstence.isPaused || WorldChatUtils.getInstance().getCheckState() == WorldChatUtils.OpenStatus.OPEN) return;
        fragment.handler.post(new Runnable() {
            public void run() {
                if (fragment.getActivity() != null) fragment.connectChatRoom();
            }
        });
    }
}
