/*
 * Replaces UpdateFragment's article list with a fresh response after a refresh, resets the
 * adapter's date headers and stores form_date for the next append request; a failure is logged and
 * ends the refresh as failed.
 */
package com.telrivo.android.module.update;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CartoonsResp;
import com.telrivo.android.util.Logger;

class CartoonsRefreshObserver extends BaseObserver {
  final UpdateFragment fragment;

  CartoonsRefreshObserver(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void onResult(Object object) {
    onCartoonsRefreshed((CartoonsResp) object);
  }

  protected void onCartoonsRefreshed(CartoonsResp resp) {
    Logger.logInfoObject(resp);
    fragment.articles.clear();
    fragment.articles.addAll(resp.getArticles());
    // This must run before playLayoutAnimation rebinds the rows; otherwise the old section ids
    // remain and the headers of the new first articles in those sections stay hidden.
    fragment.adapter.clearDateSections();
    if (fragment.mRcvUpdate != null) {
      fragment.playLayoutAnimation(fragment.mRcvUpdate);
    }
    fragment.formDate = resp.metadata.form_date;
    if (fragment.mRefreshContainer != null) {
      fragment.mRefreshContainer.finishRefresh(true);
    }
  }

  @Override
  protected void onFailed(ExceptionHandler.ResponseThrowable e) {
    Logger.logDebug(e.message);
    if (fragment.mRefreshContainer != null) {
      fragment.mRefreshContainer.finishRefresh(false);
    }
  }
}
