package com.telrivo.android;

import android.view.View;

/** Shows the chat room's face bar (posted once the keyboard has gone). */
public class FaceBarShowTask implements Runnable {
    private final ChatMsgFragmentInstence fragment;

    public FaceBarShowTask(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.faceBar.setVisibility(View.VISIBLE);
    }
}
