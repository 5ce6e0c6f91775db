package com.telrivo.android;

import android.view.View;

import io.rong.imlib.model.Message;

/** ConversationActivity's message menu: a note to the sender opens the paper chat with them. */
public class SendNoteClickListener implements View.OnClickListener {
  private final ConversationActivity activity;
  private final Message message;

  public SendNoteClickListener(ConversationActivity activity, Message message) {
    this.activity = activity;
    this.message = message;
  }

  @Override public void onClick(View v) {
    activity.dismissReportPopupWindow();
    activity.startPaperChatActivity(message);
  }
}
