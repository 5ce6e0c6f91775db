package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.db.SmiliesDao;
import com.telrivo.android.DownloadSmiliesActivity;
import com.telrivo.android.R;
import com.telrivo.android.SmiliesIntentService;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sticker groups to download: the hot list loads from the server with each group's facts. */
@RunWith(RobolectricTestRunner.class)

public class StickerListJobTest {
    @Test
    public void hotStickerGroupsLoad() {
        DowmloadSmiliesFragment fragment = new DowmloadSmiliesFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        fragment.setArguments(args);
        JobSupport.host(fragment);
        JobSupport.await(() -> fragment.smiliesList != null && fragment.smiliesList.size() == 1
                && fragment.getView().findViewById(R.id.load_layout).getVisibility() == View.GONE);
        ListView list = fragment.getView().findViewById(R.id.recommend_lv);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.title_smilies_tv);
        assertEquals("Cat faces", name.getText().toString());
    }

    /** A group downloaded from the list still reads 已下载 once the finish broadcast has come. */
    @Test
    public void aFinishedDownloadStaysDownloaded() {
        Application app = JobSupport.app();
        DowmloadSmiliesFragment fragment = new DowmloadSmiliesFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        fragment.setArguments(args);
        JobSupport.host(fragment);
        JobSupport.await(() -> fragment.smiliesList != null && fragment.smiliesList.size() == 1);
        ListView list = fragment.getView().findViewById(R.id.recommend_lv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.down_load_btn).performClick();
        Intent queued = shadowOf(app).getNextStartedService();
        int id = queued.getIntExtra("infoId", 0);
        Robolectric.buildService(SmiliesIntentService.class, queued).create().startCommand(0, 1);
        JobSupport.await(() -> SmiliesDao.querySmilies(app, id).getIcon_url() != null);
        fragment.getActivity().sendBroadcast(new Intent(DowmloadSmiliesFragment.DOWMLOAD_SMILIES_CHANGE).putExtra("download_over", id));
        JobSupport.settle(0);
        TextView button = list.getAdapter().getView(0, null, list).findViewById(R.id.down_load_btn);
        assertEquals("已下载", button.getText().toString());
    }

    /** In the sticker store, 我的 lists the signed-in user's downloaded groups (none yet) and 精选 the store's groups again. */
    @Test
    public void theStoresMineSwitchListsTheUsersGroups() {
        JobSupport.signInOlder("alice", "alice123");
        DownloadSmiliesActivity store = Robolectric.buildActivity(DownloadSmiliesActivity.class).setup().get();
        ListView groups = store.findViewById(R.id.recommend_lv);
        JobSupport.await(() -> groups.getAdapter().getCount() - groups.getFooterViewsCount() == 1);
        JobSupport.click(store.findViewById(R.id.my_smilies_tv));
        JobSupport.await(() -> groups.getAdapter().getCount() - groups.getFooterViewsCount() == 0);
        assertEquals(0, groups.getAdapter().getCount() - groups.getFooterViewsCount());
        JobSupport.click(store.findViewById(R.id.best_smilies_tv));
        JobSupport.await(() -> groups.getAdapter().getCount() - groups.getFooterViewsCount() == 1);
        assertEquals(1, groups.getAdapter().getCount() - groups.getFooterViewsCount());
    }
}
