package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorrono.library.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reader library's pages inside the app: the info page loads its themes below the title-bar padding; the search page shows. */
@RunWith(RobolectricTestRunner.class)

public class LormezaPagesJobTest {
    @Test
    public void infoPageLoadsUnderTheBarPaddingAndSearchPageShows() {
        LormezaInfoFragment info = new LormezaInfoFragment();
        JobSupport.host(info);
        ListView themes = (ListView) info.getView().findViewById(R.id.main_listview);
        assertEquals(2, themes.getHeaderViewsCount());
        JobSupport.await(() -> themes.getAdapter().getCount() > themes.getHeaderViewsCount() + themes.getFooterViewsCount());
        assertTrue(themes.getAdapter().getCount() > themes.getHeaderViewsCount() + themes.getFooterViewsCount());

        LormezaBaodianSearchFragment search = new LormezaBaodianSearchFragment();
        JobSupport.host(search);
        assertTrue(search.getView() != null && search.getView().isShown());
    }
}
