package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.model.Topic;
import com.lorrono.library.provider.ComicContracts.ComicTable;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.view.FragmentTabHost;
import com.lorrono.library.view.HeaderGridView;
import com.lorrono.library.view.TouchDrawView;
import com.telrivo.android.module.JobSupport;
import com.telrivo.share.entity.BaoDianUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** A comic: its page loads the comic and its chapters; a signed-in reader favourites it and comments on a topic; the image editor. */
@RunWith(RobolectricTestRunner.class)
public class ComicJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void theComicPageSavesTheComicAndListsItsChapters() throws InterruptedException {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ComicActivity.class)
                .putExtra("hand", "0").putExtra("id", "503").putExtra("name", "Paper Knights");
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, open).setup().get();
        assertTrue(comic.getSupportFragmentManager().findFragmentByTag("detail") instanceof DetailFragment);
        ComicDatabase db = new ComicDatabase(comic);
        TextView name = (TextView) comic.findViewById(R.id.comic_name);
        JobSupport.await(() -> db.hasVolume(5033) && name.getText().length() > 0);
        assertTrue(db.hasVolume(5031) && db.hasVolume(5033));
        Cursor c = comic.getContentResolver().query(ComicTable.CONTENT_URI, null, "comic_id=?", new String[]{"503"}, null);
        assertTrue(c.moveToFirst());
        c.close();
        assertEquals("Paper Knights", name.getText().toString());
        // The title bar counts the comic's topics (the seed's one).
        assertEquals("1", ((TextView) comic.findViewById(R.id.tag_tucao)).getText().toString());

        // The header stays on the page; the newest chapter's cell shows its name and, on mobile data once asked, opens it.
        HeaderGridView grid = (HeaderGridView) comic.findViewById(R.id.header_gridview);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(name.isShown());
        TextView cell = (TextView) grid.getAdapter().getView(grid.getNumColumns(), null, grid).findViewById(R.id.button_bg);
        assertEquals("Final", cell.getText().toString());
        cell.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent read = shadowOf(comic).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("5033", read.getStringExtra("section_id"));
    }

    @Test
    public void aSignedInReaderFavouritesAndUnfavouritesTheComic() {
        JobSupport.signInReader();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ComicActivity.class).putExtra("id", "502");
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, open).setup().get();
        ComicDatabase db = new ComicDatabase(comic);
        JobSupport.await(() -> db.hasVolume(5021));
        View favorite = comic.findViewById(R.id.favorite);
        favorite.performClick();
        JobSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(comic.isFavorited("502"));

        ShadowToast.reset();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        favorite.performClick();
        JobSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(!comic.isFavorited("502"));
    }

    @Test
    public void theComicPagesBackButtonClosesIt() {
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ListView themes = (ListView) tabs.findViewById(R.id.main_listview);
        JobSupport.await(() -> themes.getChildCount() > themes.getHeaderViewsCount()
                && themes.getChildAt(themes.getHeaderViewsCount()).findViewById(R.id.layout1) != null);
        JobSupport.click(themes.getChildAt(themes.getHeaderViewsCount()).findViewById(R.id.layout1));
        ComicActivity comic = JobSupport.open(ComicActivity.class, JobSupport.nextStarted(tabs));
        JobSupport.click(comic.findViewById(R.id.back));
        assertTrue(comic.isFinishing());
    }

    @Test
    public void favouritingWithNobodySignedInOpensSignIn() {
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, new Intent().putExtra("id", "502")).setup().get();
        comic.findViewById(R.id.favorite).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        while (next != null && !SignInActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(tabs).getNextStartedActivity();
        }
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The main screen's day tab, chosen, once its topic list has loaded. */
    private static ListView dayTopics(FragmentTabs tabs) {
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("day");
        shadowOf(Looper.getMainLooper()).idle();
        ListView topics = (ListView) tabs.findViewById(R.id.listview);
        JobSupport.await(() -> topics.getAdapter().getCount() > topics.getHeaderViewsCount() + topics.getFooterViewsCount());
        return topics;
    }

    @Test
    public void aTopicOfTheDayTabOpensWithItsCommentsAndTakesANewOne() {
        JobSupport.signInReader();
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ListView topics = dayTopics(tabs);
        View row = topics.getAdapter().getView(topics.getHeaderViewsCount(), null, topics);
        row.findViewById(R.id.box_right_button).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        while (!TopicActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(tabs).getNextStartedActivity();
        }
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, next).setup().get();
        TopicFragment page = (TopicFragment) topic.getSupportFragmentManager().getFragments().get(0);
        JobSupport.await(() -> !page.loadingData);
        // The comments have loaded: their 加载中... goes.
        assertEquals(View.GONE, topic.findViewById(R.id.progress_layout).getVisibility());
        ((EditText) topic.findViewById(R.id.comment_content)).setText("Nice bread");
        topic.findViewById(R.id.submit).performClick();
        JobSupport.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, topic.findViewById(R.id.progress_layout).getVisibility());
        ListView comments = (ListView) ((PullToRefreshListView) topic.findViewById(R.id.listview)).getRefreshableView();
        JobSupport.await(() -> comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount());
        View comment = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
        assertEquals("Nice bread", ((TextView) comment.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aReaderDeletesTheirOwnTopicFromItsMenuAndTheListDropsIt() {
        JobSupport.signInReader();
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ListView topics = dayTopics(tabs);
        int row = topics.getHeaderViewsCount();
        while (((Topic) topics.getAdapter().getItem(row)).getId() != 7001) row++;
        topics.getAdapter().getView(row, null, topics).findViewById(R.id.box_top_button).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        while (!ReportActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(tabs).getNextStartedActivity();
        }
        ReportActivity menu = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        menu.findViewById(R.id.submit).performClick();
        JobSupport.await(menu::isFinishing);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        JobSupport.await(() -> !topicListed(topics, 7001));
        assertTrue(!topicListed(topics, 7001));
    }

    @Test
    public void aTopicsAuthorOpensTheirPageListingOnlyTheirTopics() {
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ListView topics = dayTopics(tabs);
        int row = topics.getHeaderViewsCount();
        while (((Topic) topics.getAdapter().getItem(row)).getId() != 7003) row++;
        // The square lists rows left and right by turns: the author's name is on the row's side.
        View author = topics.getAdapter().getView(row, null, topics);
        ((row - topics.getHeaderViewsCount()) % 2 == 1 ? author.findViewById(R.id.user_name_right) : author.findViewById(R.id.user_name_left)).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        while (!UserOtherActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(tabs).getNextStartedActivity();
        }
        UserOtherActivity page = Robolectric.buildActivity(UserOtherActivity.class, next).setup().get();
        assertEquals("lee", ((TextView) page.findViewById(R.id.name)).getText().toString());
        ListView theirs = (ListView) page.findViewById(R.id.listview);
        JobSupport.await(() -> theirs.getAdapter() != null && theirs.getAdapter().getCount() > theirs.getHeaderViewsCount() + theirs.getFooterViewsCount());
        assertTrue(topicListed(theirs, 7003));
        for (int i = 0; i < theirs.getAdapter().getCount(); i++) {
            Object item = theirs.getAdapter().getItem(i);
            if (item instanceof Topic) assertEquals(2, ((Topic) item).getUser_info().getId());
        }
    }

    @Test
    public void aSignedInReadersLikeOnADayTopicReachesTheServer() {
        BaoDianUser me = JobSupport.signInReader();
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ListView topics = dayTopics(tabs);
        int row = topics.getHeaderViewsCount();
        while (((Topic) topics.getAdapter().getItem(row)).getId() != 7003) row++;
        topics.getAdapter().getView(row, null, topics).findViewById(R.id.box_left_button).performClick();
        // The square list, reloaded, gets the like back from the server.
        JobSupport.await(() -> uppedOnServer(me, 7003) == 1);
        assertEquals(1, uppedOnServer(me, 7003));
    }

    private static int uppedOnServer(BaoDianUser me, int id) {
        int[] upped = {-1};
        ApiRequests.fetchTopicsV2(RuntimeEnvironment.getApplication(), TopicsFragment.TYPE_BY_SQUARE, 0, me.getId(), 1, me.getToken(), r -> {
            for (Topic t : r.getTopics()) if (t.getId() == id) upped[0] = t.getUpped();
        }, e -> upped[0] = -2);
        JobSupport.await(() -> upped[0] != -1);
        return upped[0];
    }

    private static boolean topicListed(ListView topics, long id) {
        for (int i = 0; i < topics.getAdapter().getCount(); i++) {
            Object item = topics.getAdapter().getItem(i);
            if (item instanceof Topic && ((Topic) item).getId() == id) return true;
        }
        return false;
    }

    @Test
    public void theImageEditorTakesBackAStrokeAndAsksBeforeDroppingTheRest() {
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        TouchDrawView canvas = (TouchDrawView) editor.findViewById(R.id.touch_view);
        canvas.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        editor.findViewById(R.id.color_back).performClick();
        assertTrue(!canvas.hasStep());

        canvas.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        editor.findViewById(R.id.back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!editor.isFinishing());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theImageEditorsGreenButtonDrawsInGreen() {
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        ((RadioButton) editor.findViewById(R.id.color_green)).setChecked(true);
        TouchDrawView canvas = (TouchDrawView) editor.findViewById(R.id.touch_view);
        canvas.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        List<Paint> strokes = ReflectionHelpers.getField(canvas, "paints");
        int color = strokes.get(0).getColor();
        assertTrue(Color.green(color) > Color.red(color) && Color.green(color) > Color.blue(color));
    }
}
