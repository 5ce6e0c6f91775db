/*
 * Keeps a process-wide record of open activities in a static stack behind a lazily created
 * singleton. BaseActivity pushes each screen in onCreate and calls removeAndFinish from onDestroy,
 * so the top is the most recently created screen still alive. finishActivity closes the first
 * screen of a given class, and finishAll closes every screen.
 */
package com.telrivo.android.base;

import android.app.Activity;
import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

  private static Stack<Activity> activityStack;
  private static List<Fragment> fragmentList;

  private static class Holder {
    private static ActivityStack instance = new ActivityStack();
  }

  public static ActivityStack getInstance() {
    return Holder.instance;
  }

  /**
   * Creates the stack on first push; currentActivity and the finish methods need at least one push
   * before they are used.
   */
  public void push(Activity activity) {
    if (activityStack == null) {
      activityStack = new Stack<>();
    }
    activityStack.add(activity);
  }

  public Activity currentActivity() {
    return activityStack.lastElement();
  }

  public void finishCurrent() {
    this.removeAndFinish(activityStack.lastElement());
  }

  public void removeAndFinish(Activity activity) {
    if (activity != null) {
      activityStack.remove(activity);
      activity.finish();
    }
  }

  public void finishActivity(Class<?> clazz) {
    for (Activity activity : activityStack) {
      if (activity.getClass().equals(clazz)) {
        removeAndFinish(activity);
        break;
      }
    }
  }

  public void finishAll() {
    // iterate over a copy, removeAndFinish modifies the stack
    for (Activity activity : new ArrayList<>(activityStack)) {
      removeAndFinish(activity);
    }

    activityStack.clear();
  }
}
