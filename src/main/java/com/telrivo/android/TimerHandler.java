package com.telrivo.android;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

/** The chat room's send-ban countdown: each message takes a second off, shows the time left and lifts the ban at 0. */
public class TimerHandler extends Handler {
    private final ChatMsgFragmentInstence fragment;

    public TimerHandler(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != ChatMsgFragmentInstence.countDownMsgWhat || fragment.getActivity() == null) return;
        fragment.banCountDown--;
        if (fragment.banCountDown > 0) {
            fragment.m_edtMsg.setEnabled(false);
            fragment.m_edtMsg.setHint(fragment.formatBanTime(fragment.banCountDown));
            sendEmptyMessageDelayed(ChatMsgFragmentInstence.countDownMsgWhat, 1000);
        } else {
            fragment.banCountDown = 0;
            fragment.m_edtMsg.setHint("发消息");
            fragment.m_edtMsg.setGravity(Gravity.CENTER_VERTICAL);
            fragment.m_edtMsg.setEnabled(true);
        }
        fragment.refreshSendButton();
    }
}
