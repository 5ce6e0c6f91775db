package com.telrivo.android;

import android.text.Editable;
import android.text.TextWatcher;

/** The chat input: the send button is enabled only while there is text to send. */
public class EditTextWatcher implements TextWatcher {
    private final ChatMsgFragmentInstence fragment;

    public EditTextWatcher(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.getView() != null) fragment.getView().findViewById(R.id.chat_send_btn).setEnabled(s.toString().trim().length() > 0);
    }
}
