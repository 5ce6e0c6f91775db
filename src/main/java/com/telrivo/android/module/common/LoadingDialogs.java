/*
 * Shows and dismisses a LoadingFragment on the given context. The context must be a BaseActivity,
 * or the cast throws. Both methods find the fragment through the same tag.
 */
package com.telrivo.android.module.common;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telrivo.android.base.BaseActivity;

public class LoadingDialogs {

    public static void showLoading(Context context, String message) {
        LoadingFragment fragment = LoadingFragment.newInstance(message);
        FragmentManager fm = ((BaseActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, LoadingFragment.TAG);
        // Committing while allowing state loss lets this run after the activity has saved its
        // state. The added fragment may then be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
        ft.show(fragment);
    }

    public static void showDefaultLoading(Context context) {
        showLoading(context, "加载中...");
    }

    public static void dismissLoading(Context context) {
        LoadingFragment fragment = (LoadingFragment) ((BaseActivity)context)
            .getSupportFragmentManager()
            .findFragmentByTag(LoadingFragment.TAG);
        // Does nothing when no fragment with that tag is attached.
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
