package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrono.library.model.QQGroup;
import com.lorrono.library.model.Welfare;
import com.lorrono.library.model.ThemeHtmlImage;
import com.lorrono.library.view.FragmentTabHost;
import com.lorrono.library.model.ThemeInfo;
import com.lorrono.library.util.UriParser;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Browsing: a subject link opens its themes in a grid; an author's page lists the author's comics; the day tab lists topics and welfare images; a welfare image is saved; a web link's page; the app list shows the groups, loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void aCommonListLinkOpensTheThemesComics() {
        Intent link = UriParser.getOpenUrlIntent(RuntimeEnvironment.getApplication(), "bdComic://cl.com/61/g");
        assertEquals(CommonActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class, link).setup().get();
        CommonFragment list = (CommonFragment) common.getSupportFragmentManager().getFragments().get(0);
        JobSupport.await(() -> list.comics.size() > 0);
        assertEquals(2, list.comics.size());
        // The grid takes the page below the title: its first row (after the header's) shows the comics.
        GridView grid = (GridView) common.findViewById(R.id.refresh_gridview);
        JobSupport.await(() -> grid.getChildCount() > grid.getNumColumns());
        assertEquals("Star Bakery", ((TextView) grid.getChildAt(grid.getNumColumns()).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void anAuthorsPageOpenedOfflineShowsTheAuthorsComicsWhenPulledDownOnline() {
        Intent author = new Intent(RuntimeEnvironment.getApplication(), AuthorActivity.class).putExtra("tag", "mia").putExtra("type", 1);
        AuthorActivity[] page = {null};
        // Opened while the server cannot be reached, the grid is drawn before any comics come (as on a device, where the answer comes later).
        JobSupport.serverDown(() -> {
            page[0] = Robolectric.buildActivity(AuthorActivity.class, author).setup().get();
            JobSupport.await(() -> !((CommonFragment) page[0].getSupportFragmentManager().findFragmentByTag("author")).loadingData);
        });
        CommonFragment list = (CommonFragment) page[0].getSupportFragmentManager().findFragmentByTag("author");
        SwipeRefreshLayout refresh = page[0].findViewById(R.id.swipeRefreshLayout);
        pullDown(page[0], refresh);
        ReflectionHelpers.callInstanceMethod(refresh.getChildAt(0) == list.gridView ? refresh.getChildAt(1) : refresh.getChildAt(0), "onAnimationEnd");
        JobSupport.await(() -> list.gridView.getChildCount() > 0);
        assertEquals("Star Bakery", ((TextView) list.gridView.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aCommonListPulledDownAtItsTopLoadsItsFirstPageAgain() {
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class,
                UriParser.getOpenUrlIntent(RuntimeEnvironment.getApplication(), "bdComic://cl.com/61/g")).setup().get();
        CommonFragment list = (CommonFragment) common.getSupportFragmentManager().getFragments().get(0);
        JobSupport.await(() -> list.comics.size() > 0 && !list.loadingData);
        SwipeRefreshLayout refresh = common.findViewById(R.id.swipeRefreshLayout);
        pullDown(common, refresh);
        assertTrue(refresh.isRefreshing());
        // The spinner settles (an animation Robolectric draws no frames for), then the list loads again.
        View spinner = refresh.getChildAt(0) == list.gridView ? refresh.getChildAt(1) : refresh.getChildAt(0);
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
        assertTrue(list.loadingData);
        JobSupport.await(() -> !refresh.isRefreshing());
        assertEquals(false, refresh.isRefreshing());
        assertEquals(2, list.comics.size());
    }

    /** A finger's drag down from the top of the refresh layout. */
    private static void pullDown(Activity activity, View refresh) {
        int[] at = new int[2];
        refresh.getLocationInWindow(at);
        float x = at[0] + refresh.getWidth() / 2f;
        float top = at[1] + 10;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, top, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, top + i * 30, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, top + 300, 0));
    }

    @Test
    public void aSubjectLinkOpensItsThemeGrid() {
        Intent link = UriParser.getOpenUrlIntent(RuntimeEnvironment.getApplication(), "bdComic://tl.com/7/g");
        assertEquals(UriParser.ACTION, link.getAction());
        assertEquals(SubjectActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, link).setup().get();
        GridView grid = ((PullToRefreshGridView) subject.findViewById(R.id.refresh_gridview)).getRefreshableView();
        JobSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertTrue(grid.getAdapter().getItem(0) instanceof ThemeInfo);
    }

    @Test
    public void anUnknownSubjectIsRefusedAndShowsNoThemes() {
        Intent link = UriParser.getOpenUrlIntent(RuntimeEnvironment.getApplication(), "bdComic://tl.com/99/g");
        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, link).setup().get();
        GridView grid = ((PullToRefreshGridView) subject.findViewById(R.id.refresh_gridview)).getRefreshableView();
        View spinner = subject.findViewById(R.id.progressbar);
        JobSupport.await(() -> spinner.getVisibility() == View.GONE || grid.getAdapter().getCount() > 0);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, subject.findViewById(R.id.hint).getVisibility());
    }

    @Test
    public void aSubjectListLinkShowsItsThemesWithTheirCovers() {
        Intent link = UriParser.getOpenUrlIntent(RuntimeEnvironment.getApplication(), "bdComic://tl.com/7/l");
        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, link).setup().get();
        ListView list = ((PullToRefreshListView) subject.findViewById(R.id.listview)).getRefreshableView();
        JobSupport.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("New this week", ((TextView) row.findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void theDayTabListsTopicsAndWelfareAndASignedInReaderLikesAnImage() {
        JobSupport.signInReader();
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("day");
        shadowOf(Looper.getMainLooper()).idle();
        ListView topics = (ListView) tabs.findViewById(R.id.listview);
        StaggeredGridView welfares = (StaggeredGridView) tabs.findViewById(R.id.staggeredgridview);
        JobSupport.await(() -> topics.getAdapter().getCount() > topics.getHeaderViewsCount() + topics.getFooterViewsCount()
                && welfares.getAdapter().getCount() > 0);
        assertTrue(topics.getAdapter().getCount() > topics.getHeaderViewsCount() + topics.getFooterViewsCount());
        // The title bar's refresh button reloads the topics shown.
        tabs.findViewById(R.id.refresh_list).performClick();
        JobSupport.await(() -> topics.getAdapter().getCount() > topics.getHeaderViewsCount() + topics.getFooterViewsCount());

        welfares.performItemClick(null, welfares.getHeaderViewsCount(), 0);
        Intent next = shadowOf(tabs).getNextStartedActivity();
        while (!WelfareImageActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(tabs).getNextStartedActivity();
        }
        WelfareImageActivity image = Robolectric.buildActivity(WelfareImageActivity.class, next).setup().get();
        TextView like = (TextView) image.findViewById(R.id.welfare_like);
        int before = Integer.parseInt(like.getText().toString());
        like.performClick();
        JobSupport.await(() -> !String.valueOf(before).equals(like.getText().toString()));
        assertEquals(String.valueOf(before + 1), like.getText().toString());
    }

    @Test
    public void theDayTabShowsItsEmptyPictureWhenTheServerCannotBeReached() {
        JobSupport.serverDown(() -> {
            FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
            ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("day");
            shadowOf(Looper.getMainLooper()).idle();
            ImageView zero = (ImageView) tabs.findViewById(R.id.zero);
            JobSupport.await(() -> zero.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, zero.getVisibility());
            assertTrue(zero.getDrawable() != null);
        });
    }

    @Test
    public void aSignedInReaderLikesAnImageFromTheWelfareList() {
        JobSupport.signInReader();
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("day");
        shadowOf(Looper.getMainLooper()).idle();
        StaggeredGridView welfares = (StaggeredGridView) tabs.findViewById(R.id.staggeredgridview);
        JobSupport.await(() -> welfares.getAdapter() != null && welfares.getAdapter().getCount() > 0);
        int first = welfares.getHeaderViewsCount();
        Welfare welfare = (Welfare) welfares.getAdapter().getItem(first);
        int before = welfare.getUp_count();
        welfares.getAdapter().getView(first, null, welfares).findViewById(R.id.like).performClick();
        JobSupport.await(() -> welfare.getUpped() == 1);
        assertEquals(before + 1, welfare.getUp_count());
    }

    @Test
    public void aMudLinkShowsItsTextAndPictures() {
        Intent link = UriParser.getOpenUrlIntent(RuntimeEnvironment.getApplication(), "bdComic://rt.com/91");
        assertEquals(MudActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MudActivity mud = Robolectric.buildActivity(MudActivity.class, link).setup().get();
        ListView list = ((PullToRefreshListView) mud.findViewById(R.id.listview)).getRefreshableView();
        JobSupport.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("Bakery week", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title_within)).getText().toString());
        int first = list.getHeaderViewsCount();
        assertEquals("Seven days of bread in space.",
                ((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, list.getAdapter().getView(first + 1, null, list).findViewById(R.id.image).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWebLinkOpensItsPageWhoseShareButtonIsAnIconGlyphThatOpensTheSharePanel() {
        Intent link = UriParser.getOpenUrlIntent(RuntimeEnvironment.getApplication(), "http://www.lorrono.example/about");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        TextView share = web.findViewById(R.id.title_bar_right_button);
        String icon = share.getText().toString();
        assertEquals(1, icon.codePointCount(0, icon.length()));
        assertTrue(share.getPaint().hasGlyph(icon));
        assertTrue(share.getGlobalVisibleRect(new Rect()));
        JobSupport.click(share);
        assertEquals(View.VISIBLE, web.findViewById(R.id.share_layout).getVisibility());
        assertTrue(((GridView) web.findViewById(R.id.share_gridview)).getCount() > 0);
    }

    @Test
    public void aWelfareImageIsSavedToTheDcimFolder() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        ShadowStatFs.registerStats(dcim, 262144, 131072, 131072);
        Welfare welfare = new Welfare();
        welfare.setImg(new ThemeHtmlImage());
        welfare.getImg().setU(ApiServer.url() + "/img/welfare-1.png");
        WelfareImageActivity image = Robolectric.buildActivity(WelfareImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareImageActivity.class).putExtra("welfare", welfare)).setup().get();
        image.findViewById(R.id.download_welfare_layout).performClick();
        JobSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        File saved = new File(dcim, "lorrono/welfare-1.png");
        assertEquals("已保存到" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void theAppListShowsTheGroupsFromTheServer() {
        AppListActivity apps = Robolectric.buildActivity(AppListActivity.class).setup().get();
        ListView groups = ((PullToRefreshListView) apps.findViewById(R.id.listview)).getRefreshableView();
        JobSupport.await(() -> groups.getAdapter().getCount() > groups.getHeaderViewsCount() + groups.getFooterViewsCount());
        assertEquals(2, groups.getAdapter().getCount() - groups.getHeaderViewsCount() - groups.getFooterViewsCount());
        assertEquals("读者1群", ((QQGroup) groups.getAdapter().getItem(groups.getHeaderViewsCount())).getTitle());
    }
}
