package com.telrivo.android;

import android.view.View;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** ConversationActivity's message menu: copies a text message. */
public class CopyClickListener implements View.OnClickListener {
  private final ConversationActivity activity;
  private final Message message;

  public CopyClickListener(ConversationActivity activity, Message message) {
    this.activity = activity;
    this.message = message;
  }

  @Override public void onClick(View v) {
    activity.dismissReportPopupWindow();
    activity.copyToClipboard(((TextMessage) message.getContent()).getContent());
  }
}
