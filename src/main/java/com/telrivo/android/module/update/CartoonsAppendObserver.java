/*
 * Appends a page of CartoonsResp articles to UpdateFragment's list after a load-more request,
 * replays the list animation, and saves the response's form_date as the date for the next append
 * request.
 */
package com.telrivo.android.module.update;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CartoonsResp;
import com.telrivo.android.util.Logger;

class CartoonsAppendObserver extends BaseObserver {
  final UpdateFragment fragment;

  CartoonsAppendObserver(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void onResult(Object object) {
    onCartoonsAppended((CartoonsResp) object);
  }

  protected void onCartoonsAppended(CartoonsResp resp) {
    Logger.logInfoObject(resp);
    fragment.articles.addAll(resp.getArticles());
    // The bound views are null after the binding is unbound, so a late response still updates the
    // data but skips the view work.
    if (fragment.mRcvUpdate != null) {
      fragment.playLayoutAnimation(fragment.mRcvUpdate);
    }
    fragment.formDate = resp.metadata.form_date;
    if (fragment.mRefreshContainer != null) {
      fragment.mRefreshContainer.finishLoadMore(true);
    }
  }

  @Override
  protected void onFailed(ExceptionHandler.ResponseThrowable e) {
    if (fragment.mRefreshContainer != null) {
      fragment.mRefreshContainer.finishLoadMore(false);
    }
  }
}
