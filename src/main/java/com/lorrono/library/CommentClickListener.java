package com.lorrono.library;

import android.view.View;

import com.lorrono.library.model.Comic;

/** Opens the comic in the clicked cell's tag. */
public class CommentClickListener implements View.OnClickListener {
    private final BaseFragment fragment;

    public CommentClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Comic) fragment.openComic((Comic) v.getTag());
    }
}
