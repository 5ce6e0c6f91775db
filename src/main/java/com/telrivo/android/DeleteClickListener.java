package com.telrivo.android;

import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/** ConversationActivity's message menu: deletes the message. */
public class DeleteClickListener implements View.OnClickListener {
  private final ConversationActivity activity;
  private final Message message;

  public DeleteClickListener(ConversationActivity activity, Message message) {
    this.activity = activity;
    this.message = message;
  }

  @Override public void onClick(View v) {
    activity.dismissReportPopupWindow();
    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()});
  }
}
