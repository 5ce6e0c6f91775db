/*
 * Builds a bottom sheet of actions for another user's profile, showing that user's name and a
 * block label chosen from the blocked flag. The profile observer creates it with the user id and
 * name, and the activity's more button shows it. Every text view uses this dialog as its click
 * listener, and a tap on report sends a report request whose ReportObserver closes the dialog.
 */
package com.telrivo.android.module.user.others;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;

public class UserOptionDialog extends Dialog implements View.OnClickListener {
  Activity activity;
  long userId;
  TextView nameView;
  TextView shareView;
  TextView reportView;
  TextView blockView;
  boolean blocked;
  String userName;

  /**
   * The dark dialog theme is applied through the superclass constructor, and the activity is kept
   * for the report request.
   */
  public UserOptionDialog(Activity activity) {
    super(activity, R.style.myDialogThemeBlackBg);
    this.activity = activity;
  }

  /**
   * userName is only applied in onCreate, so it has to be set before the dialog is first shown.
   */
  public UserOptionDialog(Activity context, long userId, String userName, boolean blocked_already) {
    this(context);
    this.userId = userId;
    blocked = blocked_already;
    this.userName = userName;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_user_option);
    // Window changes come after setContentView, so the sheet sits at the bottom edge, slides with
    // the fragment animation and fills the screen width.
    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().setWindowAnimations(R.style.DialogFragAnimation);
    getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
    nameView = (TextView) findViewById(R.id.tv_name);
    shareView = (TextView) findViewById(R.id.tv_share);
    reportView = (TextView) findViewById(R.id.tv_report);
    blockView = (TextView) findViewById(R.id.tv_block);
    // blocked is read once when the view is built, so changing it later does not relabel the
    // button.
    if (blocked) {
      blockView.setText("移除黑名单");
    } else {
      blockView.setText("拉入黑名单");
    }
    nameView.setOnClickListener(this);
    shareView.setOnClickListener(this);
    reportView.setOnClickListener(this);
    blockView.setOnClickListener(this);
    nameView.setText(userName);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_report:
        // The activity must be a BaseActivity, because the cast reads its className for the
        // request, or this throws ClassCastException; the dialog itself is passed so the observer
        // can dismiss it.
        ApiClient.getInstance().reportArticle(((BaseActivity) activity).className, userId,
                new ReportObserver(this));
      break;
      default:
        break;
    }
  }

  private void updateBlockText(boolean blocked) {
    if (blocked) {
      blockView.setText("移除黑名单");
    } else {
      blockView.setText("拉入黑名单");
    }
  }


}
