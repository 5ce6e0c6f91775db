package com.lorrono.library;

import android.view.View;
import android.widget.AdapterView;

import com.lorrono.library.model.Comic;
import com.lorrono.library.model.ThemeComic;
import com.lorrono.library.model.ThemeInfo;
import com.lorrono.library.model.Topic;

/** A list item opens what it holds: a comic, a theme comic, a theme, or a topic's comic. */
public class OpenItemClickListener implements AdapterView.OnItemClickListener {
    protected final ListBaseFragment fragment;

    public OpenItemClickListener(ListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Comic) fragment.openComic((Comic) item);
        else if (item instanceof ThemeComic) fragment.openThemeComic((ThemeComic) item);
        else if (item instanceof ThemeInfo) fragment.openThemeInfo((ThemeInfo) item);
        else if (item instanceof Topic) fragment.openComic(((Topic) item).getComic_info());
    }
}
