package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtedex.lormeza.LormezaMakerActivity;
import com.sky.manhua.db.SmiliesDao;
import com.sky.manhua.tool.DownloadPathUtils;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.DownloadSmiliesActivity;
import com.telrivo.android.DownloadSmiliesDetailActivity;
import com.telrivo.android.R;
import com.telrivo.android.SmiliesIntentService;
import com.telrivo.android.module.JobSupport;
import com.telrivo.greendao.SmiliesDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The sticker job: the sticker store lists the server's packs and queues one, a pack's detail page (from the comic maker's recommended card) shows its 免费下载 whole under the pack's picture and has its back button, and the store pulled down lists each pack once (also when no answer comes); a pack downloaded from the store (opened from the comic maker) in SmiliesIntentService is unpacked, counts as finished with its first picture as icon, and its faces go on the comic maker's paper. */
@RunWith(RobolectricTestRunner.class)

public class StickerDownloadJobTest {
    @Test
    public void aPackDownloadedFromTheStoreGivesTheComicMakerAFaceOnItsPaper() {
        Application app = JobSupport.app();
        // As MakerListActivity starts the comic maker; its face panel's add button opens the store.
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class, new Intent(app, LormezaMakerActivity.class).putExtra("group_id", "19")).setup().get();
        maker.findViewById(R.id.category_btn).performClick();
        JobSupport.await(() -> maker.findViewById(R.id.smilies_rl).getVisibility() == View.VISIBLE);
        maker.findViewById(R.id.add_smilies_tv).performClick();
        Intent storeIntent = shadowOf(maker).getNextStartedActivity();
        DownloadSmiliesActivity store = Robolectric.buildActivity(DownloadSmiliesActivity.class, storeIntent).setup().get();
        ListView groups = store.findViewById(R.id.recommend_lv);
        JobSupport.await(() -> groups.getChildCount() > 1);
        View row = groups.getChildAt(0);
        assertEquals("Cat faces", ((TextView) row.findViewById(R.id.title_smilies_tv)).getText().toString());
        assertEquals("分类：funny", ((TextView) row.findViewById(R.id.type_smilies_tv)).getText().toString());
        assertEquals("更新：2026-12-01", ((TextView) row.findViewById(R.id.update_smilies_tv)).getText().toString());
        TextView download = row.findViewById(R.id.down_load_btn);
        assertEquals("免费下载", download.getText().toString());
        download.performClick();
        Intent queued = shadowOf(app).getNextStartedService();
        int id = queued.getIntExtra("infoId", 0);
        Robolectric.buildService(SmiliesIntentService.class, queued).create().startCommand(0, 1);
        JobSupport.await(() -> SmiliesDao.querySmilies(app, id).getIcon_url() != null);
        SmiliesDownloadInfo done = SmiliesDao.querySmilies(app, id);
        assertEquals(100, (int) done.getSmilies_percent());
        assertEquals(DownloadPathUtils.getSmiliesUnZipDire(id + ""), done.getLocal_url());
        assertEquals("file://" + new File(done.getLocal_url(), "1.png").getPath(), done.getIcon_url());
        assertEquals(1, SmiliesDao.querySmiliesLoadFinishedList(app).size());
        store.findViewById(R.id.back_btn).performClick();
        shadowOf(maker).receiveResult(storeIntent, Activity.RESULT_CANCELED, null);

        // The pack's page (the maker lists the pack when the service's refresh, posted after the finished row, reaches it):
        // its first face goes on the board at the face frame's size and into the saved comic.
        JobSupport.await(() -> firstFace(maker, id) != null);
        ViewGroup board = maker.findViewById(R.id.father_layout);
        int before = board.getChildCount();
        firstFace(maker, id).findViewById(R.id.smilies_selector_iv).performClick();
        JobSupport.await(() -> board.getChildCount() > before && board.getChildAt(before).getWidth() > 0
                && ((ImageView) board.getChildAt(before)).getDrawable() != null); // the face is loaded off the main thread
        assertTrue(board.getChildAt(before).getWidth() >= ApplicationContext.dWidth * 2 / 5);
        maker.findViewById(R.id.preview_btn).performClick();
        JobSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        Bitmap comic = BitmapFactory.decodeFile(shadowOf(maker).getNextStartedActivity().getStringExtra("path"));
        int face = BitmapFactory.decodeFile(new File(done.getLocal_url(), "1.png").getPath()).getPixel(0, 0);
        int drawn = comic.getPixel(comic.getWidth() / 5, comic.getWidth() / 5); // the comic is saved in fewer colours
        assertTrue(Math.abs(Color.red(face) - Color.red(drawn)) + Math.abs(Color.green(face) - Color.green(drawn)) + Math.abs(Color.blue(face) - Color.blue(drawn)) < 24);
    }

    /** The first face on the comic maker's page of pack id; null while the maker shows no such page. */
    private static View firstFace(LormezaMakerActivity maker, int id) {
        for (Fragment page : maker.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("smilies_id") == id && page.getView() != null) {
                return ((GridView) page.getView().findViewById(R.id.pager_grid)).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void theComicMakersRecommendedPackOpensItsDetailPageWhichGoesBack() {
        Application app = JobSupport.app();
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class, new Intent(app, LormezaMakerActivity.class).putExtra("group_id", "19")).setup().get();
        maker.findViewById(R.id.category_btn).performClick();
        ViewGroup tabs = maker.findViewById(R.id.smilies_tab_ll);
        JobSupport.await(() -> tabs.getChildCount() > 2); // 我的收藏, the server's recommended pack and the settings
        JobSupport.click(tabs.getChildAt(1));
        View card = null;
        for (Fragment page : maker.getSupportFragmentManager().getFragments()) {
            if ("recommend_smilies".equals(page.getArguments().getString("smilies_type"))) card = page.getView().findViewById(R.id.recommend_smilies_rl);
        }
        card.performClick();
        Activity detail = Robolectric.buildActivity(DownloadSmiliesDetailActivity.class, shadowOf(maker).getNextStartedActivity()).setup().get();
        assertEquals("Cat faces", ((TextView) detail.findViewById(R.id.title_smilies_tv)).getText().toString());
        JobSupport.await(() -> ((ImageView) detail.findViewById(R.id.all_smilies_pic)).getDrawable() != null); // the pack's picture, loaded off the main thread
        View download = detail.findViewById(R.id.down_load_btn);
        Rect shown = new Rect();
        assertTrue(download.getGlobalVisibleRect(shown));
        assertEquals(download.getWidth() + "x" + download.getHeight(), shown.width() + "x" + shown.height()); // 免费下载 whole on the screen
        TextView back = detail.findViewById(R.id.back_btn);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pullingTheStoreDownShowsEachPackOnce() {
        JobSupport.app();
        DownloadSmiliesActivity store = Robolectric.buildActivity(DownloadSmiliesActivity.class).setup().get();
        ListView groups = store.findViewById(R.id.recommend_lv);
        JobSupport.await(() -> groups.getAdapter().getCount() > 1);
        int rows = groups.getAdapter().getCount();
        SwipeRefreshLayout pull = store.findViewById(R.id.pullDownView);
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(pull, "mListener");
        pull.setRefreshing(true); // as a pull past the trigger distance does, with its listener told
        listener.onRefresh();
        JobSupport.await(() -> !pull.isRefreshing());
        assertEquals(rows, groups.getAdapter().getCount());

        JobSupport.serverDown(() -> { // a pull that gets no answer adds nothing
            pull.setRefreshing(true);
            listener.onRefresh();
            JobSupport.await(() -> !pull.isRefreshing());
        });
        assertEquals(rows, groups.getAdapter().getCount());
    }
}
