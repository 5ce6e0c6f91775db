/*
 * Two hooks, onShow and onHide, that views bound to a Presenter implement.
 */
package com.telrivo.android.base;

public interface ViewCallback {

  void onShow();

  void onHide();

}
