package com.telrivo.android;

import android.view.View;

import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.util.ToastUtils;

import io.rong.imlib.model.Message;

/** ConversationActivity's message menu: reports the sender, as the user page's report does. */
public class ReportClickListener implements View.OnClickListener {
  private final ConversationActivity activity;
  private final Message message;

  public ReportClickListener(ConversationActivity activity, Message message) {
    this.activity = activity;
    this.message = message;
  }

  @Override public void onClick(View v) {
    activity.dismissReportPopupWindow();
    ApiClient.getInstance().reportArticle("ConversationActivity", Long.parseLong(message.getSenderUserId()),
        new BaseObserver<BooleanResp>() {
          @Override protected void onResult(BooleanResp resp) {
            ToastUtils.showBottomToast("举报成功");
          }

          @Override protected void onFailed(ExceptionHandler.ResponseThrowable t) {
            ToastUtils.showBottomToast("举报失败");
          }
        });
  }
}
