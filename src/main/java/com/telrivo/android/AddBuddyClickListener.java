package com.telrivo.android;

import android.view.View;

import com.sky.manhua.tool.ArticleActions;

import io.rong.imlib.model.Message;

/** ConversationActivity's message menu: add friend follows the sender. */
public class AddBuddyClickListener implements View.OnClickListener {
  private final ConversationActivity activity;
  private final Message message;

  public AddBuddyClickListener(ConversationActivity activity, Message message) {
    this.activity = activity;
    this.message = message;
  }

  @Override public void onClick(View v) {
    activity.dismissReportPopupWindow();
    ArticleActions.doFollowUser(activity, Integer.parseInt(message.getSenderUserId()), true, null);
  }
}
