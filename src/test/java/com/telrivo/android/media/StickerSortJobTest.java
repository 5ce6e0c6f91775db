package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sky.manhua.db.SmiliesDao;
import com.telrivo.android.R;
import com.telrivo.android.SmiliesListSortActivity;
import com.telrivo.android.SortDragListener;
import com.telrivo.android.module.JobSupport;
import com.telrivo.greendao.SmiliesDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sorting stickers: dragging a pack to a new place and going back stores the new order and reports the change (result 1111). */
@RunWith(RobolectricTestRunner.class)

public class StickerSortJobTest {
    @Test
    public void aDraggedPackKeepsItsNewPlace() {
        Application app = JobSupport.app();
        for (int i = 0; i < 3; i++) {
            SmiliesDownloadInfo info = new SmiliesDownloadInfo();
            info.setSmilies_id(30 + i);
            info.setSmilies_name("表情" + i);
            info.setSmilies_percent(100);
            info.setSort(i);
            SmiliesDao.insertSmilies(app, info);
        }
        SmiliesListSortActivity sort = Robolectric.buildActivity(SmiliesListSortActivity.class).setup().get();
        // What the drag list reports when the first pack is dropped last.
        new SortDragListener(sort).onItemDragEnded(0, 2);
        sort.findViewById(R.id.back_btn).performClick();

        assertTrue(sort.isFinishing());
        assertEquals(1111, shadowOf(sort).getResultCode());
        assertEquals(31, (int) SmiliesDao.querySmiliesLoadFinishedList(app).get(0).getSmilies_id());
        assertEquals(30, (int) SmiliesDao.querySmiliesLoadFinishedList(app).get(2).getSmilies_id());
    }
}
