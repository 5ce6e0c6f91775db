/*
 * Connects ArticleDetailFragment to its layout by finding the picture list and the refresh
 * container and storing them in the fragment's fields. unbind clears both fields and may be called
 * only once. A second call throws because target has already been set to null.
 */
package com.telrivo.android.module.article.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.telrivo.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ArticleDetailFragment_ViewBinding implements Unbinder {
  private ArticleDetailFragment target;

  @UiThread
  public ArticleDetailFragment_ViewBinding(ArticleDetailFragment target, View source) {
    this.target = target;

    target.mRcvPics = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rcv_pics, "field 'mRcvPics'", RecyclerView.class);
    target.mRefreshContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvPics = null;
    target.mRefreshContainer = null;
  }
}
