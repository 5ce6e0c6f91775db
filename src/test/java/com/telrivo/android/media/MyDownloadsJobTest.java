package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.tool.DownloadDatabase;
import com.sky.manhua.tool.BookDownloadInfo;
import com.sky.manhua.tool.DownloadPathUtils;
import com.telrivo.android.MyDownLoadActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** My downloads: the back button shows its picture; the downloaded books that have a record are listed (a stray file is not); in edit mode a book is deleted with its file. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsJobTest {
    @Test
    public void recordedBooksAreListedAndEditModeDeletesOne() throws Exception {
        Application app = JobSupport.app();
        BookDownloadInfo book = new BookDownloadInfo();
        book.setName("2026-12.zip");
        book.setDate("2026-12");
        DownloadDatabase db = new DownloadDatabase(app);
        db.insertFile(book);
        File booked = new File(DownloadPathUtils.getDownLoadFilePath("2026-12.zip"));
        new FileOutputStream(booked).close();
        new FileOutputStream(DownloadPathUtils.getDownLoadFilePath("stray.zip")).close();

        MyDownLoadActivity mine = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
        assertTrue(((ImageButton) mine.findViewById(R.id.back_btn)).getDrawable().getIntrinsicWidth() > 0);
        ListView list = mine.findViewById(R.id.my_download_list);
        assertEquals(1, list.getAdapter().getCount());
        LinearLayout row = (LinearLayout) list.getAdapter().getView(0, null, list);
        assertEquals("2026-12.zip", ((TextView) row.getChildAt(0)).getText().toString());

        mine.findViewById(R.id.edit_btn).performClick();
        row = (LinearLayout) list.getAdapter().getView(0, null, list);
        row.getChildAt(2).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(booked.exists());
        assertFalse(db.isExistFile("2026-12.zip"));
        db.close();
    }
}
