package com.telrivo.android.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.ActivityHelper;
import com.telrivo.android.util.ObjectUtils;
import com.telrivo.android.util.ScreenUtils;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;

/**
 * Base for all screens: locks portrait, registers in ActivityStack, finishes on an EXIT_APP bus
 * event and hides the keyboard on taps outside the focused EditText.
 */
public abstract class BaseActivity extends AppCompatActivity {

  static {
    SmartRefreshLayout.setDefaultRefreshHeaderCreator(new StoreHouseHeaderCreator());
    SmartRefreshLayout.setDefaultRefreshFooterCreator(new ClassicsFooterCreator());
  }

  /**
   * Request code meant for asking the permissions listed below; results reach
   * onRequestPermissionsResult, which only passes them on to the screen's fragments unless a
   * subclass overrides it.
   */
  public final static int REQUEST_PERMISSIONS = 777;

  /** This screen's request tag: onDestroy ends its requests, not those of another open screen of its class. */
  public final String className = getClass().getName() + "@" + System.identityHashCode(this);

  public String[] permissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE,
  };

  private Disposable subscription;

  protected boolean isImmersive = isImmersiveStatusBar();

  /** The screen's log tag. */
  protected String TAG = getClass().getSimpleName();

  @SuppressLint("SourceLockedOrientationActivity")
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs before the portrait lock below so the window is no longer translucent when the
    // orientation is requested.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      exitTranslucent(this);
    }

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    if (shouldUseImmersive()) {
      setTransparentStatusBar();
    }

    // Every instance is pushed here and removed again in onDestroy.
    ActivityStack.getInstance().push(this);
    ActivityHelper.init(this);

    // Guards against a second subscription, which would deliver each event twice.
    if (subscription == null) {
      subscribeEvents();
    }
  }

  @Override
  protected void onDestroy() {
    // Releases the requests registered under this screen's tag.
    ApiClient.removeDisposables(className);
    super.onDestroy();

    ActivityStack.getInstance().removeAndFinish(this);

    // Stops onExitEvent from reaching an activity that is being destroyed.
    if (subscription != null && !subscription.isDisposed()) {
      subscription.dispose();
      subscription = null;
    }
  }

  /**
   * Skipped if the fragment is already added, as adding it twice throws. The tag is the simple
   * class name, so two fragments of one class share a tag. commitAllowingStateLoss lets this run
   * after state is saved, but the change can be lost on restore.
   */
  protected void addFragment(BaseFragment fragment, @IdRes int containerViewId) {
    ObjectUtils.requireNonNull(fragment);
    if (!fragment.isAdded()) {
      this.getSupportFragmentManager()
          .beginTransaction()
          .add(containerViewId, fragment, fragment.getClass().getSimpleName())
          .commitAllowingStateLoss();
    }
  }

  protected void replaceFragment(BaseFragment fragment, @IdRes int containerViewId) {
    ObjectUtils.requireNonNull(fragment);
    this.getSupportFragmentManager()
        .beginTransaction()
        .replace(containerViewId, fragment, fragment.getClass().getSimpleName())
        .commitAllowingStateLoss();
  }

  protected void hideFragment(BaseFragment fragment) {
    ObjectUtils.requireNonNull(fragment);
    this.getSupportFragmentManager().beginTransaction()
        .hide(fragment)
        .commitAllowingStateLoss();
  }

  protected void showFragment(BaseFragment fragment) {
    ObjectUtils.requireNonNull(fragment);
    this.getSupportFragmentManager().beginTransaction()
        .show(fragment)
        .commitAllowingStateLoss();
  }

  protected void removeFragment(BaseFragment fragment) {
    ObjectUtils.requireNonNull(fragment);
    this.getSupportFragmentManager().beginTransaction()
        .remove(fragment)
        .commitAllowingStateLoss();
  }

  /**
   * Pops only while more than one entry remains; the last entry closes the activity instead. The
   * helpers above never add to the back stack.
   */
  protected void goBack() {

    if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
      this.getSupportFragmentManager().popBackStack();
    } else {
      this.finish();
    }
  }

  /**
   * Returns false when nothing or a non-EditText has focus, so the keyboard is left alone. Edges
   * count as outside: a 300x50 view at (100, 200) covers only 100 < x < 400 and 200 < y < 250.
   */
  public boolean isTouchOutsideEditText(View view, MotionEvent ev) {
    if (view == null || !(view instanceof EditText)) {
      return false;
    }

    int location[] = {0, 0};
    view.getLocationInWindow(location);
    int left = location[0],
        top = location[1],
        bottom = top + view.getHeight(),
        right = left + view.getWidth();
    return !(ev.getX() > left && ev.getX() < right
        && ev.getY() > top && ev.getY() < bottom);
  }

  /**
   * 触摸外部隐藏键盘
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    // Checked on ACTION_DOWN only, so a drag that leaves the field does not hide the keyboard.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View currentFocus = this.getCurrentFocus();
      if (isTouchOutsideEditText(currentFocus, ev)) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && currentFocus != null) {
          imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
      }

      return super.dispatchTouchEvent(ev);
    }

    // 必不可少，否则所有的组件都不会有TouchEvent了
    if (getWindow().superDispatchTouchEvent(ev)) {
      return true;
    }
    return onTouchEvent(ev);
  }

  /**
   * Navigate to target activity
   */
  public void navigateTo(Class<?> target) {
    navigateTo(target, null);
  }

  /**
   * extras may be null; the intent then carries none.
   */
  public void navigateTo(Class<?> target, Bundle extras) {
    Intent intent = new Intent(BaseActivity.this, target);
    if (extras != null) {
      intent.putExtras(extras);
    }
    startActivity(intent);
  }

  /**
   * Navigate to target activity for result
   */
  public void navigateForResult(Class<?> target, int requestCode) {
    Intent intent = new Intent(BaseActivity.this, target);
    startActivityForResult(intent, requestCode);
  }

  public void navigateForResult(Class<?> target, Bundle extras, int requestCode) {
    Intent intent = new Intent(BaseActivity.this, target);
    if (extras != null) {
      intent.putExtras(extras);
    }
    startActivityForResult(intent, requestCode);
  }

  /**
   * Navigate to target activity with the given intent flags
   */
  public void navigateClearTop(Class<?> target, int flags) {
    // setFlags replaces any existing flags, so the caller must pass every flag it needs.
    Intent intent = new Intent(BaseActivity.this, target);
    intent.setFlags(flags);
    startActivity(intent);
  }

  /**
   * Navigate to target activity clearing task stack
   */
  public void navigateClearTask(Class<?> target) {
    // Starts target as the root of a fresh task; the finished activities leave ActivityStack
    // through their own onDestroy.
    navigateClearTop(target, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
  }

  private void setTransparentStatusBar() {
    // 设置状态栏透明
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }

    // setSystemUiVisibility replaces the whole flag set, so these flags supersede those set above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isStatusBarLight()) {
      // 设置状态栏字体黑色
      this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
  }

  public void showStatusBar(View view) {
    // The top padding becomes the status bar height and the bottom padding is reset to 0.
    view.setPadding(view.getPaddingLeft(), ScreenUtils.getStatusBarHeight(this), view.getPaddingRight(), 0);
  }

  // 关闭可能存在的app
  private void subscribeEvents() {
    // Kept so onDestroy can dispose it.
    subscription = RxBus.getInstance().observe(BusEvent.class)
        .subscribe(this::onExitEvent);
  }

  public void onExitEvent(BusEvent event) {
    // Null events and other event types are ignored; isFinishing avoids finishing twice.
    if (event != null && "EXIT_APP".equals(event.eventType)) {
      if (!isFinishing()) {
        finish();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Calls a hidden Activity method by reflection; any failure, including its absence, is ignored
   * and the activity starts normally.
   */
  private void exitTranslucent(Activity activity) {
    try {
      Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
      method.setAccessible(true);
      method.invoke(activity);
    } catch (Throwable t) {
    }
  }

  /** Whether this screen draws under a see-through status bar (the older screens' immersive mode). */
  protected boolean isImmersiveStatusBar() {
    return AppUtils.canImm();
  }

  /** True for a page whose window is see-through over the screen that opened it. */
  protected boolean isTranslucentPage() {
    return false;
  }

  /** Whether the base makes the status bar see-through over this screen; a screen that does it itself says no. */
  protected boolean shouldUseImmersive() {
    return false;
  }

  /** Whether that see-through status bar gets dark icons (a light page behind it). */
  protected boolean isStatusBarLight() {
    return true;
  }

  /** Push tips (XiaomiReceiver): a screen of this kind is not inside the main tabs. */
  public boolean isInMainTab() {
    return false;
  }

  /** Push tips (XiaomiReceiver): a screen of this kind shows no task numbers. */
  public void updatePushNumber() {
  }

  /** Push tips (XiaomiReceiver): a screen of this kind has no tips layer to show them in. */
  public void showView(String tipsId, int tipType, int animationType) {
  }

  /** Whether a swipe from the edge may close this screen; the base offers no swipe-back. */
  protected boolean isSwipeBackEnabled() {
    return false;
  }
}
