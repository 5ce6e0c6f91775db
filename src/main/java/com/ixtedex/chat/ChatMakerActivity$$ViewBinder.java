/*
 * Butter Knife binder for ChatMakerActivity. bind looks up each view by its resource id in the
 * source and stores it in the matching package-visible field of the activity. unbind sets the same
 * thirteen fields back to null. The activity calls ButterKnife.bind(this) in onCreate after
 * setContentView, and that call is what runs bind, so the fields can only be used after it.
 */
package com.ixtedex.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.telrivo.android.R;

// Generated code from Butter Knife. Do not modify!
public class ChatMakerActivity$$ViewBinder<T extends ChatMakerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from the layout, and the quoted description
   * names the field in that error. castView converts the view to the field's declared type, so if
   * the layout and the field type disagree, binding fails here at startup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.chat_maker_preview, "field 'chatMakerPreview'");
    target.chatMakerPreview = finder.castView(view, R.id.chat_maker_preview, "field 'chatMakerPreview'");
    view = finder.findRequiredView(source, R.id.left_send_btn, "field 'leftSendBtn'");
    target.leftSendBtn = finder.castView(view, R.id.left_send_btn, "field 'leftSendBtn'");
    view = finder.findRequiredView(source, R.id.right_send_btn, "field 'rightSendBtn'");
    target.rightSendBtn = finder.castView(view, R.id.right_send_btn, "field 'rightSendBtn'");
    view = finder.findRequiredView(source, R.id.paper_chat_edit, "field 'paperChatEdit'");
    target.paperChatEdit = finder.castView(view, R.id.paper_chat_edit, "field 'paperChatEdit'");
    view = finder.findRequiredView(source, R.id.chat_list, "field 'chatListContainer'");
    target.chatListContainer = finder.castView(view, R.id.chat_list, "field 'chatListContainer'");
    view = finder.findRequiredView(source, R.id.chat_maker_container, "field 'chatMakerContainer'");
    target.chatMakerContainer = finder.castView(view, R.id.chat_maker_container, "field 'chatMakerContainer'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.chat_edit_layout, "field 'chatEditLayout'");
    target.chatEditLayout = finder.castView(view, R.id.chat_edit_layout, "field 'chatEditLayout'");
    view = finder.findRequiredView(source, R.id.top_shadow, "field 'topShadow'");
    target.topShadow = finder.castView(view, R.id.top_shadow, "field 'topShadow'");
    view = finder.findRequiredView(source, R.id.chat_list_content, "field 'chatListScrollContent'");
    target.chatListScrollContent = finder.castView(view, R.id.chat_list_content, "field 'chatListScrollContent'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // line is declared as a plain View, so the found view is assigned directly with no castView
    // step.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  /**
   * Clears every field that bind assigned, so the activity no longer holds its views. After this
   * call, code that still touches these fields will meet null.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.chatMakerPreview = null;
    target.leftSendBtn = null;
    target.rightSendBtn = null;
    target.paperChatEdit = null;
    target.chatListContainer = null;
    target.chatMakerContainer = null;
    target.topLayout = null;
    target.chatEditLayout = null;
    target.topShadow = null;
    target.chatListScrollContent = null;
    target.title = null;
    target.line = null;
  }
}
