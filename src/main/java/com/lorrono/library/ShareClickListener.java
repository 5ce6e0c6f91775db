package com.lorrono.library;

import android.view.View;

import com.lorrono.library.model.ThemeInfo;

/** Opens the theme in the clicked view's tag. */
public class ShareClickListener implements View.OnClickListener {
    private final BaseFragment fragment;

    public ShareClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ThemeInfo) fragment.openThemeInfo((ThemeInfo) v.getTag());
    }
}
