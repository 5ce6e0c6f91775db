package com.telrivo.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrono.library.ComicActivity;
import com.telrivo.share.entity.BDSearchComic.ComicListEntity;

/** A found comic opens in the reader's comic screen. */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchComicFragment fragment;

    public SearchItemClickListener(SearchComicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ComicListEntity) {
            ComicListEntity comic = (ComicListEntity) item;
            Intent intent = new Intent(fragment.getActivity(), ComicActivity.class);
            intent.putExtra("id", String.valueOf(comic.id));
            intent.putExtra("name", comic.comicName);
            fragment.startActivity(intent);
        }
    }
}
