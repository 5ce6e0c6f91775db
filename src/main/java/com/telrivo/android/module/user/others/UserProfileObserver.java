/*
 * Fills UserProfileActivity from a public-profile response: name, tag chips, summary, counts,
 * avatar and both series lists. It then sets the follow buttons from resp.watched and builds the
 * option dialog, so the more button works only after this runs. On failure it logs the message and
 * shows a toast, and the views stay unchanged.
 */
package com.telrivo.android.module.user.others;

import android.text.TextUtils;
import android.view.View;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.UserProfileResp;
import com.telrivo.android.util.DateUtils;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class UserProfileObserver extends BaseObserver {
  UserProfileObserver(UserProfileActivity target) {
    this.target = target;
  }

  final UserProfileActivity target;

  @Override protected void onResult(Object resp) {
    bindProfile((UserProfileResp)resp);
  }

  protected void bindProfile(UserProfileResp resp) {
    target.tvName.setText(resp.login);

    // The tag row hides only when sex, province and birthday are all empty, and any one value
    // keeps it visible.
    if (TextUtils.isEmpty(resp.sex)
            && TextUtils.isEmpty(resp.province)
            && TextUtils.isEmpty(resp.birthday)
            ) {
      target.llTags.setVisibility(View.GONE);
    } else {
      target.llTags.setVisibility(View.VISIBLE);
    }
    // Each chip is only ever made visible here, so an empty field leaves the chip with whatever
    // visibility the layout gave it.
    if (!TextUtils.isEmpty(resp.sex)) {
      target.tvSex.setVisibility(View.VISIBLE);
      target.tvSex.setText(resp.sex);
    }
    if (!TextUtils.isEmpty(resp.province)) {
      target.tvAddr.setVisibility(View.VISIBLE);
      // The place is shown once when city and province are the same, and otherwise joined with a
      // dot. For example, province A and city B give "A·B".
      if (resp.city.equals(resp.province)) {
        target.tvAddr.setText(resp.province);
      } else {
        target.tvAddr.setText(resp.province + "·" + resp.city);
      }
    }
    if (!TextUtils.isEmpty(resp.birthday)) {
      target.tvBirth.setVisibility(View.VISIBLE);
      target.tvBirth.setText(DateUtils.toMonthDay(resp.birthday));
    }
    if (!TextUtils.isEmpty(resp.summary)) {
      target.tvSummary.setText(resp.summary);
    }

    target.tvFans.setText(resp.followers_count);
    target.tvFollow.setText(resp.watched_count);
    target.tvPos.setText(resp.pos_count);
    ImageLoadUtils.loadAvatar(target, resp.avatar, target.ivAvatar);
    target.tvCreates.setText(resp.create_series_count);
    target.tvSubs.setText(resp.subscripted_series_count);

    // Both lists are refilled through the activity's setters, and the created list also decides
    // whether its section is shown.
    target.setCreates(resp.create_series);
    target.setSubscriptions(resp.subscripted_series);

    target.updateFollowState(resp.watched);

    // The dialog is rebuilt each time a response arrives, using the login as its name, with the
    // block label in its not-blocked form.
    target.optionDialog = new UserOptionDialog(target, target.userId, resp.login, false);
  }

  @Override protected void onFailed(ExceptionHandler.ResponseThrowable t) {
    Logger.logDebug(t.message);
    ToastUtils.showBottomToast(t.message);
  }
}
