package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.ComicBook;
import com.telrivo.android.ComicCategoryActivity;
import com.telrivo.android.ComicInfoListActivity;
import com.telrivo.android.ComicMainActivity;
import com.telrivo.android.ComicSubjectDetailActivity;
import com.telrivo.android.FreshProcess;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Comic main: it shows the server's subjects, a subject opens its detail screen, and the category
 * screen it opens lists the comics of the tag picked. A comic collected on its info screen shows in
 * the main screen's favourites on return, and opened from there it can be taken out again.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicMainJobTest {
    private static ListAdapter books(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void subjectsShowAndACategoryListsItsComics() {
        Application app = JobSupport.app();
        ComicMainActivity main = Robolectric.buildActivity(ComicMainActivity.class).setup().get();
        TextView firstSubject = main.findViewById(R.id.subject_title_one);
        JobSupport.await(() -> "New this week".equals(firstSubject.getText().toString()));
        assertEquals("Finished", ((TextView) main.findViewById(R.id.subject_title_two)).getText().toString());
        main.findViewById(R.id.subject_img_one).performClick();
        Intent subject = shadowOf(main).getNextStartedActivity();
        assertEquals(ComicSubjectDetailActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(61, subject.getIntExtra("id", 0));

        // Taps closer than 200 ms apart count as one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        main.findViewById(R.id.comic_main_cate_btn).performClick();
        Intent cate = shadowOf(main).getNextStartedActivity();
        ComicCategoryActivity category = Robolectric.buildActivity(ComicCategoryActivity.class, cate).setup().get();
        LinearLayout tags = category.findViewById(R.id.tag_lin);
        ListView list = category.findViewById(R.id.category_list);
        JobSupport.await(() -> tags.getChildCount() == 4 && books(list).getCount() == 3);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        JobSupport.await(() -> !FreshProcess.loading(tasks, "AsyncTask #")); // onCreate asks for the whole list twice: both have come
        assertEquals("fantasy", ((TextView) tags.getChildAt(2).findViewById(R.id.item_tv)).getText().toString());

        tags.getChildAt(2).findViewById(R.id.item_tv).performClick();
        JobSupport.await(() -> books(list).getCount() == 1 && "Rain Fox".equals(((ComicBook) books(list).getItem(0)).getName()));
        TextView name = books(list).getView(0, null, list).findViewById(R.id.comic_book_name);
        assertEquals("Rain Fox", name.getText().toString());
        assertEquals(1, books(list).getCount());
    }

    @Test
    public void aCategoryTheServerDoesNotAnswerOffersARetryThatLoadsIt() {
        Application app = JobSupport.app();
        ComicCategoryActivity[] category = new ComicCategoryActivity[1];
        JobSupport.serverDown(() -> {
            category[0] = Robolectric.buildActivity(ComicCategoryActivity.class, new Intent(app, ComicCategoryActivity.class)).setup().get();
            JobSupport.await(() -> category[0].findViewById(R.id.no_data).isShown());
        });
        TextView retry = category[0].findViewById(R.id.no_data);
        assertEquals("没有内容，点击重试", retry.getText().toString());
        retry.performClick();
        ListView list = category[0].findViewById(R.id.category_list);
        JobSupport.await(() -> books(list).getCount() == 3);
        assertFalse(retry.isShown());
    }

    @Test
    public void aComicCollectedOnItsInfoScreenShowsInTheFavourites() {
        JobSupport.signInOlder("alice", "alice123");
        ActivityController<ComicMainActivity> mainController = Robolectric.buildActivity(ComicMainActivity.class).setup();
        ComicMainActivity main = mainController.get();
        JobSupport.await(() -> "New this week".equals(((TextView) main.findViewById(R.id.subject_title_one)).getText().toString()));
        assertNull(main.findViewById(R.id.favor_title_one));
        ComicInfoListActivity info = openFirstComicOfTheFirstSubject(mainController).get();
        assertEquals("Star Bakery", ((TextView) info.findViewById(R.id.comic_info_title)).getText().toString());
        info.findViewById(R.id.comic_info_collect_btn).performClick();
        JobSupport.await(() -> "收藏成功".equals(JobSupport.lastToast()));
        assertEquals("收藏成功", JobSupport.lastToast());

        mainController.restart().resume();
        JobSupport.await(() -> main.findViewById(R.id.favor_title_one) != null);
        TextView first = main.findViewById(R.id.favor_title_one);
        assertNotNull("no favourites shown", first);
        assertEquals(View.VISIBLE, main.findViewById(R.id.favorited_layout).getVisibility());
        assertEquals("Star Bakery", first.getText().toString());

        // Tapped there, it opens on its info screen as collected; collecting again takes it out.
        main.findViewById(R.id.favor_img_one_btn).performClick();
        ComicInfoListActivity again = Robolectric.buildActivity(ComicInfoListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Star Bakery", ((TextView) again.findViewById(R.id.comic_info_title)).getText().toString());
        again.findViewById(R.id.comic_info_collect_btn).performClick();
        JobSupport.await(() -> "已取消收藏".equals(JobSupport.lastToast()));
        assertEquals("已取消收藏", JobSupport.lastToast());
    }

    @Test
    public void aComicReadFromItsInfoScreenComesBackInTheHistoryAndOpensFromThere() {
        JobSupport.signInOlder("alice", "alice123");
        ActivityController<ComicMainActivity> mainController = Robolectric.buildActivity(ComicMainActivity.class).setup();
        ComicMainActivity main = mainController.get();
        JobSupport.await(() -> "New this week".equals(((TextView) main.findViewById(R.id.subject_title_one)).getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.comic_histor_none).getVisibility());
        ActivityController<ComicInfoListActivity> infoController = openFirstComicOfTheFirstSubject(mainController);
        GridView chapters = infoController.get().findViewById(R.id.comic_info_lv);
        JobSupport.await(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() > 0);
        infoController.get().findViewById(R.id.comic_info_read_btn).performClick();
        infoController.pause().resume(); // back from the reader: the chapter read is kept as history

        mainController.restart().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.comic_histor_one_btn).getVisibility());
        main.findViewById(R.id.comic_histor_one_btn).performClick();
        ComicInfoListActivity again = Robolectric.buildActivity(ComicInfoListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Star Bakery", ((TextView) again.findViewById(R.id.comic_info_title)).getText().toString());
        again.findViewById(R.id.comic_info_collect_btn).performClick();
        JobSupport.await(() -> "收藏成功".equals(JobSupport.lastToast()));
        assertEquals("收藏成功", JobSupport.lastToast());
    }

    @Test
    public void theFifthHistorySlotOpensTheFifthLatestBook() {
        JobSupport.app();
        for (int id = 1; id <= 6; id++) { // six books read
            ComicBook book = new ComicBook();
            book.setId(id);
            book.setName("Book " + id);
            book.setPicUrl(ApiServer.url() + "/img/history-" + id + ".png");
            DbService.insertComicBookHistory(book, DbService.queryComicBookHistory());
        }
        ComicMainActivity main = Robolectric.buildActivity(ComicMainActivity.class).setup().get();
        main.findViewById(R.id.comic_histor_five_btn).performClick();
        ComicBook opened = shadowOf(main).getNextStartedActivity().getParcelableExtra("comic.book.key");
        assertEquals(DbService.queryComicBookHistory().get(4).getName(), opened.getName()); // the fifth of the history, not the sixth
    }

    /** Taps the comic main screen's first subject, then its first comic: its info screen. */
    private static ActivityController<ComicInfoListActivity> openFirstComicOfTheFirstSubject(ActivityController<ComicMainActivity> mainController) {
        ComicMainActivity main = mainController.get();
        main.findViewById(R.id.subject_img_one).performClick();
        ComicSubjectDetailActivity subject = Robolectric.buildActivity(ComicSubjectDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        mainController.pause().stop();
        ListView books = subject.findViewById(R.id.comic_book_lv);
        JobSupport.await(() -> books.getAdapter().getCount() > 2);
        // Position 0 is the subject's header.
        books.getAdapter().getView(1, null, books).performClick();
        return Robolectric.buildActivity(ComicInfoListActivity.class, shadowOf(subject).getNextStartedActivity()).setup();
    }
}
