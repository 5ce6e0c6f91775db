package com.lorrono.library.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Finds the screen a dialog answers to: the fragment that showed it, its activity, or a fragment
 * of that activity (dialogs shown through the activity's fragment manager).
 */
final class DialogHosts {
    private DialogHosts() {
    }

    static <T> T find(DialogFragment dialog, Class<T> type) {
        if (type.isInstance(dialog.getParentFragment())) return type.cast(dialog.getParentFragment());
        FragmentActivity activity = dialog.getActivity();
        if (type.isInstance(activity)) return type.cast(activity);
        if (activity != null) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) return type.cast(f);
                if (f != null && f.isAdded()) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        if (type.isInstance(c)) return type.cast(c);
                    }
                }
            }
        }
        return null;
    }
}
