package com.telrivo.android;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/** ConversationActivity: a long press on a message opens its menu. */
public class ChatBehaviorListener implements RongIM.ConversationBehaviorListener {
  private final ConversationActivity activity;

  public ChatBehaviorListener(ConversationActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onMessageLongClick(Context context, View view, Message message) {
    activity.showReportMenu(message, view);
    return true;
  }
}
