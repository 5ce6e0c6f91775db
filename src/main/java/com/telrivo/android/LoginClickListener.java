package com.telrivo.android;

import android.view.View;

/** The chat room's "登录参与聊天" button: opens the login screen. */
public class LoginClickListener implements View.OnClickListener {
    private final ChatMsgFragmentInstence fragment;

    public LoginClickListener(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ApplicationContext.getUser(true, fragment.getActivity());
    }
}
