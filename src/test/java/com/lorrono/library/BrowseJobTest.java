package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorrono.library.model.ThemeInfo;
import com.lorrono.library.util.UriParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Browsing: a subject link opens its themes in a grid, loaded from the server. */
@RunWith(RobolectricTestRunner.class)

public class BrowseJobTest {
    @Before
    public void setUp() {
        LibrarySupport.setUp();
    }

    @Test
    public void aSubjectLinkOpensItsThemeGrid() {
        Intent link = UriParser.getOpenUrlIntent(RuntimeEnvironment.getApplication(), "bdComic://tl.com/7/g");
        assertEquals(UriParser.ACTION, link.getAction());
        assertEquals(SubjectActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, link).setup().get();
        GridView grid = ((PullToRefreshGridView) subject.findViewById(R.id.refresh_gridview)).getRefreshableView();
        LibrarySupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertTrue(grid.getAdapter().getItem(0) instanceof ThemeInfo);
    }
}
