package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.db.SmiliesDao;
import com.sky.manhua.tool.DownloadPathUtils;
import com.telrivo.android.DownloadSmiliesActivity;
import com.telrivo.android.R;
import com.telrivo.android.SmiliesIntentService;
import com.telrivo.android.module.JobSupport;
import com.telrivo.greendao.SmiliesDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The sticker job: the sticker store lists the server's packs and queues one, a pack's detail page has its back button, and the store pulled down lists each pack once (also when no answer comes); a queued pack downloads in SmiliesIntentService, is unpacked, and counts as finished with its first picture as icon. */
@RunWith(RobolectricTestRunner.class)

public class StickerDownloadJobTest {
    @Test
    public void stickerPackDownloadsUnpacksAndJoinsTheFinishedList() throws Exception {
        Application app = JobSupport.app();
        String url = JobSupport.serve("pack.zip", JobSupport.zip("b.png", "a.png"));
        SmiliesDownloadInfo info = new SmiliesDownloadInfo();
        info.setSmilies_id(12);
        info.setSmilies_name("示例表情");
        info.setPackage_url(url);
        info.setSmilies_percent(0);
        SmiliesDao.insertSmilies(app, info);
        assertTrue(SmiliesDao.querySmiliesLoadFinishedList(app).isEmpty());

        // As SmiliesFragment queues it.
        Intent intent = new Intent(app, SmiliesIntentService.class);
        intent.putExtra("downloadUrl", url);
        intent.putExtra("fileSaveDir", DownloadPathUtils.getSmiliesDownLoadFileDire());
        intent.putExtra("infoId", 12);
        intent.putExtra("saveName", "示例表情");
        Robolectric.buildService(SmiliesIntentService.class, intent).create().startCommand(0, 1);
        JobSupport.await(() -> SmiliesDao.querySmilies(app, 12).getIcon_url() != null);

        SmiliesDownloadInfo done = SmiliesDao.querySmilies(app, 12);
        assertEquals(100, (int) done.getSmilies_percent());
        assertEquals(DownloadPathUtils.getSmiliesUnZipDire("12"), done.getLocal_url());
        assertTrue(new File(done.getLocal_url(), "a.png").isFile());
        assertEquals("file://" + new File(done.getLocal_url(), "a.png").getPath(), done.getIcon_url());
        assertEquals(1, SmiliesDao.querySmiliesLoadFinishedList(app).size());
    }

    @Test
    public void theStickerStoreQueuesAPackForDownload() {
        Application app = JobSupport.app();
        // As the comic maker's add-sticker button opens it.
        DownloadSmiliesActivity store = Robolectric.buildActivity(DownloadSmiliesActivity.class).setup().get();
        ListView groups = store.findViewById(R.id.recommend_lv);
        JobSupport.await(() -> groups.getAdapter().getCount() > 1);
        View row = groups.getAdapter().getView(0, null, groups);
        String name = ((TextView) row.findViewById(R.id.title_smilies_tv)).getText().toString();
        assertEquals("Cat faces", name);
        assertEquals("分类：funny", ((TextView) row.findViewById(R.id.type_smilies_tv)).getText().toString());
        assertEquals("更新：2026-12-01", ((TextView) row.findViewById(R.id.update_smilies_tv)).getText().toString());
        TextView download = row.findViewById(R.id.down_load_btn);
        assertEquals("免费下载", download.getText().toString());
        download.performClick();

        Intent queued = shadowOf(app).getNextStartedService();
        assertEquals(SmiliesIntentService.class.getName(), queued.getComponent().getClassName());
        int id = queued.getIntExtra("infoId", 0);
        assertEquals(name + "_" + id, queued.getStringExtra("saveName"));
        assertTrue(queued.getStringExtra("downloadUrl").endsWith(".zip"));
        assertEquals(name, SmiliesDao.querySmilies(app, id).getSmilies_name());

        // A pack's detail page (as the comic maker's recommended card opens it) shows its back button.
        Intent detail = new Intent().setClassName(app, "com.telrivo.android.DownloadSmiliesDetailActivity")
                .putExtra("smilies_detail", (android.os.Parcelable) groups.getAdapter().getItem(0));
        android.app.Activity page = Robolectric.buildActivity(com.telrivo.android.DownloadSmiliesDetailActivity.class, detail).setup().get();
        assertEquals("Cat faces", ((TextView) page.findViewById(R.id.title_smilies_tv)).getText().toString());
        TextView back = page.findViewById(R.id.back_btn);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pullingTheStoreDownShowsEachPackOnce() throws Exception {
        JobSupport.app();
        DownloadSmiliesActivity store = Robolectric.buildActivity(DownloadSmiliesActivity.class).setup().get();
        ListView groups = store.findViewById(R.id.recommend_lv);
        JobSupport.await(() -> groups.getAdapter().getCount() > 1);
        int rows = groups.getAdapter().getCount();
        android.support.v4.widget.SwipeRefreshLayout pull = store.findViewById(R.id.pullDownView);
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true); // as a pull past the trigger distance does, with its listener told
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        JobSupport.await(() -> !pull.isRefreshing());
        assertEquals(rows, groups.getAdapter().getCount());

        JobSupport.serverDown(() -> { // a pull that gets no answer adds nothing
            pull.setRefreshing(true);
            try {
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            JobSupport.await(() -> !pull.isRefreshing());
        });
        assertEquals(rows, groups.getAdapter().getCount());
    }
}
