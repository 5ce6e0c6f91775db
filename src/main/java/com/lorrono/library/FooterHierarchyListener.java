package com.lorrono.library;

import android.view.View;
import android.view.ViewGroup;

/** The list's rows changed: the footer keeps its height for the rows shown. */
public class FooterHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    private final CommentsFragment fragment;

    public FooterHierarchyListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        fragment.updateFooterHeight();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        fragment.updateFooterHeight();
    }
}
