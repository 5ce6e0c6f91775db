package com.telrivo.android.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.db.BookPositionStore;
import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.maker.util.DownloadPathHelper;
import com.sky.manhua.tool.DownloadManager;
import com.sky.manhua.tool.DownloadDatabase;
import com.sky.manhua.tool.BookDownloadInfo;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.view.TouchImageActivity;
import com.telrivo.android.DownLoadService;
import com.telrivo.android.DownloadFragmentActivity;
import com.telrivo.android.MainActivity;
import com.telrivo.android.R;
import com.telrivo.android.fragment.OfflineBooksFragment;
import com.telrivo.android.fragment.OfflineVideoFragment;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** My downloads (from the "me" screen): a video download lists and is deleted through manage, select all and delete; a book downloaded in the offline store (its 下载, through DownLoadService) shows on the books tab and opens on a tap at its first page, its pages in order, each labelled with its name; the tab's 下载更多图书 opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadJobTest {
    private static OfflineDownloadActivity open(int type) {
        Application app = JobSupport.app();
        OfflineDownloadActivity.goToOfflineActivity(type, app);
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(OfflineDownloadActivity.class, next).setup().get();
    }

    private static <T> T page(OfflineDownloadActivity screen, Class<T> type) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** A video stored as VideoViewActivity stores one whose download starts. */
    private static void storeVideo(int id, String title) {
        MovieInfoLoad movie = new MovieInfoLoad();
        movie.setId(id);
        movie.setContent(title);
        movie.setLoadUrl("http://video.example/" + id + ".mp4");
        BookPositionStore.insertMovieLoad(movie);
    }

    @Test
    public void videoDownloadListsAndIsDeleted() {
        JobSupport.app();
        storeVideo(77, "Opening night");

        OfflineDownloadActivity screen = open(OfflineDownloadActivity.OFFLINE_VIDEO);
        OfflineVideoFragment videos = page(screen, OfflineVideoFragment.class);
        assertEquals(1, BookPositionStore.queryAllMovieLoadingList().size());
        assertEquals(2, ((ListView) videos.getView().findViewById(R.id.offline_download_video_lv)).getCount());

        screen.findViewById(R.id.my_manage_tv).performClick();
        screen.findViewById(R.id.select_all_tv).performClick();
        screen.findViewById(R.id.delete_tv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSupport.await(() -> BookPositionStore.queryMovieLoad(77) == null);
        assertNull(BookPositionStore.queryMovieLoad(77));
        assertEquals(1, ((ListView) videos.getView().findViewById(R.id.offline_download_video_lv)).getCount());
    }

    @Test
    public void manageWorksAfterTheScreenIsRecreated() {
        Application app = JobSupport.app();
        OfflineDownloadActivity.goToOfflineActivity(OfflineDownloadActivity.OFFLINE_VIDEO, app);
        OfflineDownloadActivity screen = Robolectric.buildActivity(OfflineDownloadActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().recreate().get(); // e.g. the phone turned
        screen.findViewById(R.id.my_manage_tv).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_finish_tv).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.offline_bottom_layout).getVisibility());
    }

    @Test
    public void downloadedBookShowsOnTheBooksTab() throws Exception {
        Application app = JobSupport.app();
        // The offline store (nothing in the app starts it) on November 2026, picked in its month picker.
        DownloadFragmentActivity store = Robolectric.buildActivity(DownloadFragmentActivity.class, new Intent(app, DownloadFragmentActivity.class)).setup().get();
        JobSupport.await(() -> store.findViewById(R.id.load_layout).getVisibility() == View.GONE); // this month's listing has come
        store.findViewById(R.id.data_select).performClick();
        DatePickerDialog month = (DatePickerDialog) ShadowDialog.getLatestDialog();
        month.updateDate(2026, 10, 1);
        month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSupport.await(() -> JobSupport.rowShowing(store.findViewById(R.id.shelf_list), "First day") != null);
        ListView shelf = store.findViewById(R.id.shelf_list);
        assertEquals("First day 2026-11-20 下载", JobSupport.rowShowing(shelf, "First day")); // three pages
        ((ViewGroup) shelf.getAdapter().getView(2, null, shelf)).getChildAt(2).performClick(); // its 下载
        Robolectric.buildService(DownLoadService.class, shadowOf(store).getNextStartedService()).create().startCommand(0, 1);
        JobSupport.await(() -> "First day 2026-11-20 已下载".equals(JobSupport.rowShowing(shelf, "First day")));
        assertEquals("First day 2026-11-20 已下载", JobSupport.rowShowing(shelf, "First day"));

        OfflineDownloadActivity screen = open(OfflineDownloadActivity.OFFLINE_BOOK);
        assertEquals(OfflineDownloadActivity.OFFLINE_BOOK, screen.offline_download_viewpager.getCurrentItem());
        JobSupport.await(() -> page(screen, OfflineBooksFragment.class) != null && page(screen, OfflineBooksFragment.class).isResumed());
        OfflineBooksFragment books = page(screen, OfflineBooksFragment.class);
        assertEquals(1, OfflineBooksFragment.getOffFiles(new DownloadDatabase(screen)).size());
        assertEquals(1, books.getView().<GridView>findViewById(R.id.offline_download_books_gv).getAdapter().getCount() - 3);

        GridView grid = books.getView().findViewById(R.id.offline_download_books_gv);
        grid.performItemClick(null, 3, 0); // the first book, after the header row's three cells
        JobSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(TouchImageActivity.class.getName(), read.getComponent().getClassName());
        File firstPage = new File(read.getStringExtra("filePath"), "1_First day.png");
        assertTrue(firstPage.exists());
        TouchImageActivity reader = JobSupport.open(TouchImageActivity.class, read);
        assertEquals(3, ((ViewPager) reader.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("1/3", ((TextView) reader.findViewById(R.id.tv_page)).getText().toString());
        assertEquals("First day", ((TextView) reader.findViewById(R.id.tv_pic_name)).getText().toString()); // the page's name
        reader.findViewById(R.id.btn_dialog).performClick(); // shares the page shown: the first, the pages in their order
        assertArrayEquals(Files.readAllBytes(firstPage.toPath()), Files.readAllBytes(new File(DownloadPathHelper.getDownLoadFileDire(), "extra.jpg").toPath()));
        reader.findViewById(R.id.btn_next).performClick();
        assertEquals("2/3", ((TextView) reader.findViewById(R.id.tv_page)).getText().toString());

        ((View) books.getView().findViewById(R.id.tittle_text).getParent()).performClick(); // 下载更多图书
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("recommend_books", more.getStringExtra("goto"));
    }

    @Test
    public void deletingABookLeavesTheOtherBooksUnselected() {
        Application app = JobSupport.app();
        DownloadDatabase db = new DownloadDatabase(app);
        for (String name : new String[]{"Book one", "Book two", "Book three"}) {
            new File(DownloadPathUtils.getDownLoadFilePath(name)).mkdirs();
            BookDownloadInfo book = new BookDownloadInfo();
            book.setName(name);
            db.insertFile(book);
        }
        OfflineDownloadActivity screen = open(OfflineDownloadActivity.OFFLINE_BOOK);
        JobSupport.await(() -> page(screen, OfflineBooksFragment.class) != null && page(screen, OfflineBooksFragment.class).isResumed());
        OfflineBooksFragment books = page(screen, OfflineBooksFragment.class);
        GridView grid = books.getView().findViewById(R.id.offline_download_books_gv);

        screen.findViewById(R.id.my_manage_tv).performClick();
        grid.performItemClick(null, 3, 0); // the first book
        screen.findViewById(R.id.delete_tv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSupport.await(() -> grid.getAdapter().getCount() - 3 == 2);

        Dialog shown = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.delete_tv).performClick(); // nothing is selected now: no second prompt
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(2, OfflineBooksFragment.getOffFiles(db).size());
    }

    @Test
    public void largeVideoShowsItsDownloadedSize() {
        JobSupport.app();
        storeVideo(78, "Long night");
        OfflineDownloadActivity screen = open(OfflineDownloadActivity.OFFLINE_VIDEO);
        OfflineVideoFragment videos = page(screen, OfflineVideoFragment.class);

        // MovieDownLoadService's progress of a 4000 MB video, 2400 MB in
        Message msg = new Message();
        msg.what = 2;
        Bundle bd = new Bundle();
        bd.putInt("size", 60);
        bd.putInt("id", 78);
        bd.putInt("fileLength", 4000);
        bd.putInt("loadFileSize", 2400);
        msg.setData(bd);
        DownloadManager.getStateHandler().sendMessage(msg);
        ShadowLooper.idleMainLooper();
        assertNotNull(JobSupport.rowShowing(videos.getView().findViewById(R.id.offline_download_video_lv), "已下载2400M"));
    }
}
