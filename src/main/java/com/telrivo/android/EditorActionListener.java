package com.telrivo.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The chat input's send key (or Enter) sends the typed message. */
public class EditorActionListener implements TextView.OnEditorActionListener {
    private final ChatMsgFragmentInstence fragment;

    public EditorActionListener(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            fragment.sendChatMsg("");
            return true;
        }
        return false;
    }
}
