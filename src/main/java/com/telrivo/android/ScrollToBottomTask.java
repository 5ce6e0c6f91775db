package com.telrivo.android;

/** Scrolls the chat room's list to its newest message. */
public class ScrollToBottomTask implements Runnable {
    private final ChatMsgFragmentInstence fragment;

    public ScrollToBottomTask(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.msgListView.setSelection(fragment.msgAdapter.getCount() - 1);
    }
}
