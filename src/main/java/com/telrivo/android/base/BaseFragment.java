/*
 * Base for fragments that inflate getLayoutId in onCreateView, bind ButterKnife views in
 * onViewCreated unless skipBinding is set, then hand over to initData. Teardown mirrors this:
 * onDestroyView runs the onViewDestroyed hook and unbinds, and onDestroy ends the requests
 * registered with ApiClient under className and drops rootView.
 */
package com.telrivo.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.util.ScreenUtils;

public abstract class BaseFragment extends Fragment {

  /**
   * Must keep the same value from onViewCreated to onDestroyView, since unbind is only called on
   * the unbinder that onViewCreated created while this was false.
   */
  protected boolean skipBinding = false;

  /** This fragment's request tag: onDestroy ends its requests, not those of another of its class that shows now. */
  public final String className = getClass().getName() + "@" + System.identityHashCode(this);

  private Unbinder unbinder;

  protected View rootView;

  private String title;

  private boolean prepared;

  protected abstract int getLayoutId();

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(getLayoutId(), container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (!skipBinding) {
      unbinder = ButterKnife.bind(this, view);
    }
    initData(savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  public boolean isPrepared() {
    return this.prepared;
  }

  protected abstract void initData(Bundle savedInstanceState);

  protected void onViewDestroyed() {
  }

  /**
   * Runs after initData's own setup; subclasses override it for work that needs the set-up views.
   */
  protected void afterInit() {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The hook runs before unbinding, so subclasses can still reach their bound views there.
    onViewDestroyed();
    if (!skipBinding) unbinder.unbind();
  }

  @Override
  public void onDestroy() {
    ApiClient.removeDisposables(className);
    super.onDestroy();
    // After this, applyStatusBarPadding has no view to pad; it only works between onCreateView and
    // onDestroy.
    rootView = null;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void closeActivity() {
    getActivity().finish();
  }

  /**
   * Sets the root view's top padding to the status bar height and its bottom padding to zero,
   * keeping left and right.
   */
  public void applyStatusBarPadding() {
    rootView.setPadding(rootView.getPaddingLeft(), ScreenUtils.getStatusBarHeight(getActivity()), rootView.getPaddingRight(), 0);
  }
}
