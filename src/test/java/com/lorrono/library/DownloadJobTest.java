package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.lorrono.library.db.DownloadDatabase;
import com.lorrono.library.fragment.DownloadDirDialogFragment;
import com.lorrono.library.service.ChangeDownloadDirService;
import com.lorrono.library.service.ConnectivityActionReceiver;
import com.lorrono.library.service.DownloadService;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.StorageManager;
import com.lorrono.library.view.FragmentTabHost;
import com.lorrono.library.view.PullToRefreshHeaderGridView;
import com.telrivo.android.module.JobSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Download: chapters chosen on the comic page are fetched picture by picture into the download folder and finish; a downloaded chapter is read offline and deleted; the download folder changes. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void downloadedChaptersReadOfflineAndOneIsDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadDatabase queue = download(app);
        // 我的 → 下载: the downloaded comic is listed and opens its downloaded sections.
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("account");
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.goto_download).performClick();
        Intent mine = shadowOf(tabs).getNextStartedActivity();
        while (!MyComicActivity.class.getName().equals(mine.getComponent().getClassName())) {
            mine = shadowOf(tabs).getNextStartedActivity();
        }
        MyComicActivity my = Robolectric.buildActivity(MyComicActivity.class, mine).setup().get();
        MyComicPagerFragment pager = (MyComicPagerFragment) my.getSupportFragmentManager().getFragments().get(0);
        DownloadFragment downloads = (DownloadFragment) pager.getChildFragmentManager()
                .findFragmentByTag(MyComicPagerFragment.makeFragmentName(R.id.pager, 1));
        ListView comics = (ListView) downloads.getView().findViewById(R.id.listview);
        JobSupport.await(() -> comics.getAdapter() != null && comics.getAdapter().getCount() > 0);
        comics.performItemClick(comics.getAdapter().getView(0, null, comics), 0, 0);
        Intent open = shadowOf(my).getNextStartedActivity();
        assertEquals("501", open.getStringExtra("comic_id"));
        DownloadSectionActivity sections = Robolectric.buildActivity(DownloadSectionActivity.class, open).setup().get();
        ListView list = (ListView) sections.findViewById(R.id.listview);
        JobSupport.await(() -> list.getAdapter().getCount() > 0);

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Each downloaded chapter shows its pages (5011 has 4, 5012 has 3).
        for (int i = 0; i < 2; i++) {
            list.performItemClick(null, i, 0);
            Intent read = shadowOf(sections).getNextStartedActivity();
            assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
            ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
            JobSupport.await(() -> reader.pages.size() > 0);
            assertEquals("5011".equals(read.getStringExtra("section_id")) ? 4 : 3, reader.pages.size());
        }

        // A chapter chosen in an edit session that was left is not chosen any more.
        sections.findViewById(R.id.title_bar_right_button).performClick();
        list.performItemClick(null, 1, 0);
        sections.findViewById(R.id.title_bar_right_button).performClick();
        sections.findViewById(R.id.title_bar_right_button).performClick();
        list.performItemClick(null, 0, 0);
        sections.findViewById(R.id.all_delete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSupport.await(() -> !queue.hasFinishDownloadBySectionId("5012"));
        assertTrue(!queue.hasFinishDownloadBySectionId("5012"));
        assertTrue(!new File(StorageManager.getInstance().getDownloadPath(app, 501, 5012), "5012.txt").exists());
        assertTrue(queue.hasFinishDownloadBySectionId("5011"));
    }

    @Test
    public void twoChaptersChosenOnTheComicPageDownloadAndBothFinish() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, ComicActivity.class).putExtra("id", "501");
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, open).setup().get();
        GridView chapters = (GridView) comic.findViewById(R.id.header_gridview);
        JobSupport.await(() -> ((WrapperListAdapter) chapters.getAdapter()).getWrappedAdapter().getCount() == 2);
        comic.findViewById(R.id.btn_tucao).performClick();
        Intent select = shadowOf(comic).getNextStartedActivity();
        assertEquals(DownloadSelectActivity.class.getName(), select.getComponent().getClassName());

        DownloadSelectActivity chooser = Robolectric.buildActivity(DownloadSelectActivity.class, select).setup().get();
        GridView grid = (GridView) ((PullToRefreshHeaderGridView) chooser.findViewById(R.id.refresh_gridview)).getRefreshableView();
        TextView updated = chooser.findViewById(R.id.comic_update);
        JobSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > grid.getNumColumns() && updated.length() > 0);
        assertEquals("最后更新：2026-12-05", updated.getText().toString()); // the server's seconds as the date
        int unchosen = ((TextView) grid.getAdapter().getView(grid.getNumColumns(), null, grid).findViewById(R.id.button)).getCurrentTextColor();
        chooser.findViewById(R.id.select_all).performClick();
        // A chosen chapter's cell looks chosen.
        assertTrue(unchosen != ((TextView) grid.getAdapter().getView(grid.getNumColumns(), null, grid).findViewById(R.id.button)).getCurrentTextColor());
        chooser.findViewById(R.id.download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSupport.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(501, service.getIntExtra("new_comic_id", 0));

        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        DownloadDatabase queue = new DownloadDatabase(app);
        JobSupport.await(() -> queue.hasFinishDownloadBySectionId("5011") && queue.hasFinishDownloadBySectionId("5012"));
        assertTrue(queue.hasFinishDownloadBySectionId("5011") && queue.hasFinishDownloadBySectionId("5012"));
        File folder = new File(StorageManager.getInstance().getDownloadPath(app, 501, 5011));
        assertTrue(new File(folder, "5011.txt").exists());
        assertEquals(5, folder.listFiles().length);
    }

    @Test
    public void wifiComingBackResumesPausedDownloadsWhileMobileDataDoesNot() {
        Application app = withPausedDownload();
        new ConnectivityActionReceiver().onReceive(app, connectivity(ConnectivityManager.TYPE_MOBILE));
        assertEquals(null, shadowOf(app).peekNextStartedService());

        new ConnectivityActionReceiver().onReceive(app, connectivity(ConnectivityManager.TYPE_WIFI));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(99, service.getIntExtra("from_status", 0));
        assertEquals(0, new DownloadDatabase(app).getPauseCount());
    }

    @Test
    public void aConnectivityBroadcastOfAnUnnamedNetworkReachesTheReadersReceiver() {
        Application app = withPausedDownload();
        Intent broadcast = connectivity(ConnectivityManager.TYPE_WIFI);
        NetworkInfo unnamed = broadcast.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        assertEquals(null, unnamed.getTypeName());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(unnamed);
        // Every receiver of the manifest takes it, the app's comic and movie one among them.
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The app with one download (comic 502's chapter 5021) paused in the queue. */
    private static Application withPausedDownload() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues row = new ContentValues();
        row.put("comic_id", 502);
        row.put("section_id", 5021);
        row.put("status", DownloadDatabase.PAUSED);
        new DownloadDatabase(app).insert(row);
        return app;
    }

    private static Intent connectivity(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }

    /** Queues chapters 5011 and 5012 as the select screen does (no picture list yet) and lets the service fetch them. */
    private static DownloadDatabase download(Application app) {
        DownloadDatabase queue = new DownloadDatabase(app);
        for (int section = 5011; section <= 5012; section++) {
            ContentValues row = new ContentValues();
            row.put("comic_id", 501);
            row.put("comic_name", "Star Bakery");
            row.put("section_id", section);
            row.put("section_name", String.valueOf(section - 5010));
            row.put("status", DownloadDatabase.WAITING);
            row.put("current", 0);
            row.put("sort_id", 5012 - section);
            row.put("headers", "");
            row.put("urls", "");
            queue.insert(row);
        }

        Intent start = new Intent(app, DownloadService.class).putExtra("from_status", DownloadService.DOWNLOAD_STATUS_GOON);
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        JobSupport.await(() -> queue.hasFinishDownloadBySectionId("5011") && queue.hasFinishDownloadBySectionId("5012"));
        return queue;
    }

    @Test
    public void theFolderDialogMarksTheExactRootAndMovesTheDownloadsToTheChosenOne() {
        Application app = RuntimeEnvironment.getApplication();
        EmptyActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        DownloadDirDialogFragment.newInstance(new String[]{"/a/b", "/x/a/b"}, new String[]{"one", "two"},
                "/a/b/" + AppUtils.STORE_FOLDER_NAME).show(host.getSupportFragmentManager(), "dir");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        assertEquals(StorageManager.getInstance().getComicsFolder("/x/a/b"), StorageManager.getInstance().getConfig(app).getDownload_path());
    }

    @Test
    public void aDownloadFolderOnAGoneRootMovesToTheFirstRootAndIsTold() {
        Application app = RuntimeEnvironment.getApplication();
        StorageManager.getInstance().setDownloadPath(app, "/gone/card/" + AppUtils.STORE_FOLDER_NAME + "/");
        Robolectric.buildService(ChangeDownloadDirService.class, new Intent()).create().startCommand(0, 1);
        JobSupport.await(() -> app.getString(R.string.auto_change_dir_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.auto_change_dir_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(StorageManager.getInstance().getComicsFolder(StorageManager.getInstance().getStorageDirectories(app)[0]),
                StorageManager.getInstance().getConfig(app).getDownload_path());
    }
}
