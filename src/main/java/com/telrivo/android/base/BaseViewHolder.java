/*
 * Caches view lookups by id in a SparseArray so that repeated findView calls on a recycled row
 * search the layout once.
 */
package com.telrivo.android.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

  protected final SparseArray<View> views = new SparseArray<>();
  protected View rootView;

  public BaseViewHolder(View itemView) {
    super(itemView);
    rootView = itemView;
  }

  /**
   * The cast is unchecked, so a wrong T fails at the caller; an id that is not found is stored as
   * null and searched for again next time.
   */
  public <T extends View> T findView(@IdRes int resId) {
    View view = views.get(resId);
    if (view == null) {
      view = rootView.findViewById(resId);
      views.put(resId, view);
    }
    return (T) view;
  }

  public View getRootView() {
    return rootView;
  }
}
