package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.ComicInfoListActivity;
import com.telrivo.android.ComicReaderFragmentActivity;
import com.telrivo.android.ComicSubjectDetailActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Comic reading: a subject's comic (as the subject screen opens it) lists its chapters; the reader
 * opens on the first, pages up to the last and no further, and on return the chapter reached is the
 * one to continue from. A chapter not downloaded is read from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicReadingJobTest {
    @Test
    public void aSubjectsComicIsReadToItsLastChapterAndContinuedFromThere() {
        Application app = JobSupport.app();
        ComicSubjectDetailActivity subject = Robolectric.buildActivity(ComicSubjectDetailActivity.class,
                new Intent(app, ComicSubjectDetailActivity.class).putExtra("id", 61).putExtra("name", "New this week")).setup().get();
        ListView books = subject.findViewById(R.id.comic_book_lv);
        JobSupport.await(() -> books.getAdapter().getCount() > 2);
        // Position 0 is the subject's header.
        books.getAdapter().getView(1, null, books).performClick();
        Intent open = shadowOf(subject).getNextStartedActivity();
        assertEquals(ComicInfoListActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ComicInfoListActivity> infoController = Robolectric.buildActivity(ComicInfoListActivity.class, open).setup();
        ComicInfoListActivity info = infoController.get();
        assertEquals("Star Bakery", ((TextView) info.findViewById(R.id.comic_info_title)).getText().toString());
        GridView chapters = info.findViewById(R.id.comic_info_lv);
        JobSupport.await(() -> chapters.getAdapter().getCount() == 2);
        Button readButton = info.findViewById(R.id.comic_info_read_btn);
        assertEquals("", readButton.getText().toString());
        assertEquals("开始阅读", readButton.getHint().toString());
        readButton.performClick();
        Intent read = shadowOf(info).getNextStartedActivity();
        assertEquals(ComicReaderFragmentActivity.class.getName(), read.getComponent().getClassName());
        infoController.pause();

        ComicReaderFragmentActivity reader = Robolectric.buildActivity(ComicReaderFragmentActivity.class, read).setup().get();
        assertEquals("Vol 1", ((TextView) reader.findViewById(R.id.guide_title)).getText().toString());
        // Not downloaded: the chapter's three pages come from the server.
        ViewGroup pager = reader.findViewById(R.id.comic_reader_pager);
        ViewGroup pages = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        JobSupport.await(() -> pages.getChildCount() == 3);
        assertEquals(3, pages.getChildCount());
        reader.findViewById(R.id.pre_page).performClick();
        reader.findViewById(R.id.next_page).performClick();
        reader.findViewById(R.id.next_page).performClick();
        assertEquals(1, ((ViewPager) reader.findViewById(R.id.comic_reader_pager)).getCurrentItem());
        reader.findViewById(R.id.back_btn).performClick();
        assertTrue(reader.isFinishing());

        infoController.resume();
        assertEquals("继续阅读 Vol 2", ((Button) info.findViewById(R.id.comic_info_read_btn)).getText().toString());

        // Opened again, the chapter list comes after the screen has resumed: Vol 2 is marked as last read.
        ComicInfoListActivity again = Robolectric.buildActivity(ComicInfoListActivity.class, open).setup().get();
        GridView againChapters = again.findViewById(R.id.comic_info_lv);
        JobSupport.await(() -> againChapters.getAdapter().getCount() == 2);
        assertEquals("Vol 2\n上次读到", ((TextView) againChapters.getAdapter().getView(1, null, againChapters)).getText().toString());
    }
}
