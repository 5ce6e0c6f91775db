package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrono.library.model.Comic;
import com.lorrono.library.provider.HistoryContract.HistoryColumns;
import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search: a keyword finds comics on the server and goes into the search history. */
@RunWith(RobolectricTestRunner.class)

public class SearchJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void searchingAKeywordListsItsComicsAndKeepsItInTheHistory() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        ((EditText) search.findViewById(R.id.et_name)).setText("Fox");
        search.findViewById(R.id.search).performClick();
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.listview)).getRefreshableView();
        JobSupport.await(() -> results.getAdapter().getCount() > results.getHeaderViewsCount() + results.getFooterViewsCount());
        assertEquals("Rain Fox", ((Comic) results.getItemAtPosition(results.getHeaderViewsCount())).getName());
        Cursor history = search.getContentResolver().query(HistoryColumns.CONTENT_URI, null, "content=?", new String[]{"Fox"}, null);
        assertTrue(history.moveToFirst());
        history.close();
    }

    @Test
    public void aKeywordOfDigitsComesBackInTheHistoryAsTyped() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        ((EditText) search.findViewById(R.id.et_name)).setText("007");
        search.findViewById(R.id.search).performClick();
        ListView history = (ListView) search.findViewById(R.id.listview_history);
        JobSupport.await(() -> history.getAdapter().getCount() > history.getFooterViewsCount());
        assertEquals("007", ((TextView) history.getAdapter().getView(0, null, history).findViewById(android.R.id.text1)).getText().toString());
    }
}
