package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.ComicSearchActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comic search: an empty keyword is refused; a typed keyword shows the clear button; a keyword is kept in the history and finds the server's comics; one that finds none says so. */
@RunWith(RobolectricTestRunner.class)
public class ComicSearchJobTest {
    @Test
    public void aKeywordFindsComicsAndIsKeptInTheHistory() {
        JobSupport.app();
        ComicSearchActivity search = Robolectric.buildActivity(ComicSearchActivity.class).setup().get();
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_input)).setText("Star");
        assertTrue(search.findViewById(R.id.search_clear_btn).isShown());
        search.findViewById(R.id.search_btn).performClick();
        ListView results = search.findViewById(R.id.search_list);
        JobSupport.await(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        TextView name = results.getAdapter().getView(0, null, results).findViewById(R.id.comic_book_name);
        assertTrue(name.getText().toString(), name.getText().toString().contains("Star"));
        assertTrue(search.getSharedPreferences("data", Context.MODE_PRIVATE).getString("comicHistoryText", "").startsWith("Star"));

        ((EditText) search.findViewById(R.id.search_input)).setText("Moon");
        search.findViewById(R.id.search_btn).performClick();
        TextView none = search.findViewById(R.id.no_data);
        JobSupport.await(() -> none.isShown());
        assertEquals("暂无数据", none.getText().toString());

        // The history's last row clears it: a new search screen offers none.
        AutoCompleteTextView input = search.findViewById(R.id.search_input);
        ListView history = new ListView(search);
        history.setAdapter(input.getAdapter());
        assertEquals(3, history.getCount());
        input.getOnItemClickListener().onItemClick(history, null, 2, 2);
        ComicSearchActivity again = Robolectric.buildActivity(ComicSearchActivity.class).setup().get();
        assertNull(((AutoCompleteTextView) again.findViewById(R.id.search_input)).getAdapter());
    }
}
