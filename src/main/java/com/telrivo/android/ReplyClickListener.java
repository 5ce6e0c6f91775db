package com.telrivo.android;

import android.view.View;

import io.rong.imlib.model.Message;

/** ConversationActivity's message menu: reply puts "@sender " in the input. */
public class ReplyClickListener implements View.OnClickListener {
  private final ConversationActivity activity;
  private final Message message;

  public ReplyClickListener(ConversationActivity activity, Message message) {
    this.activity = activity;
    this.message = message;
  }

  @Override public void onClick(View v) {
    activity.dismissReportPopupWindow();
    activity.insertAtMention(message.getContent().getUserInfo().getName());
  }
}
