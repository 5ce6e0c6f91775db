package com.lorrono.library;

import android.view.View;

import com.lorrono.library.model.Comic;
import com.lorrono.library.model.ThemeComic;

/** Opens the comic in the clicked view's tag. */
public class DetailClickListener implements View.OnClickListener {
    private final BaseFragment fragment;

    public DetailClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Comic) fragment.openComic((Comic) tag);
        else if (tag instanceof ThemeComic) fragment.openThemeComic((ThemeComic) tag);
    }
}
