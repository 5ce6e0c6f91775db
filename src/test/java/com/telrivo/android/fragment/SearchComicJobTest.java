package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.library.ComicActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The comic search: a keyword's comics list by author's word too, a found comic opens; no match shows the empty picture. */
@RunWith(RobolectricTestRunner.class)
public class SearchComicJobTest {
    private static SearchComicFragment search(String keyword) {
        SearchComicFragment fragment = new SearchComicFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        JobSupport.host(fragment);
        JobSupport.await(() -> !fragment.loadingData);
        return fragment;
    }

    @Test
    public void keywordListsItsComicsAndAComicOpens() {
        SearchComicFragment fragment = search("mia");
        assertEquals(2, fragment.comicList.size());
        View row = fragment.adapter.getView(0, null, fragment.listView);
        assertEquals("Star Bakery", ((TextView) row.findViewById(R.id.name)).getText().toString());

        fragment.listView.performItemClick(row, 0, 0);
        Intent next = shadowOf((FragmentActivity) fragment.getActivity()).getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("id"));
    }

    @Test
    public void noMatchShowsTheEmptyPicture() {
        SearchComicFragment fragment = search("nothing-like-this");
        assertEquals(0, fragment.comicList.size());
        assertEquals(View.VISIBLE, fragment.noContentImage.getVisibility());
        assertEquals(View.GONE, fragment.loadLayout.getVisibility());
    }
}
