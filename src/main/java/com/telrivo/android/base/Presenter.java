/*
 * Presenter contract: a name, and binding to a ViewCallback view.
 */
package com.telrivo.android.base;

public interface Presenter<T extends ViewCallback> {

  String getName();

  void bindView(T view);

}
