package com.lorrono.library;

import android.view.View;

import com.lorrono.library.model.Comic;
import com.lorrono.library.model.Topic;

/** A comic cover (tag: the comic or its topic) opens the comic. */
public class OpenComicClickListener implements View.OnClickListener {
    private final ListBaseFragment fragment;

    public OpenComicClickListener(ListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Comic) fragment.openComic((Comic) tag);
        else if (tag instanceof Topic) fragment.openComic(((Topic) tag).getComic_info());
    }
}
