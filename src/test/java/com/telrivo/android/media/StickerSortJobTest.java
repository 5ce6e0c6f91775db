package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.sky.manhua.db.SmiliesDao;
import com.telrivo.android.R;
import com.telrivo.android.SmiliesListSortActivity;
import com.telrivo.android.SortDragListener;
import com.telrivo.android.module.JobSupport;
import com.telrivo.greendao.SmiliesDownloadInfo;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sorting stickers: dragging a pack to a new place and going back stores the new order and reports the change (result 1111); a dragged pack's delete button deletes that pack and takes its row away. */
@RunWith(RobolectricTestRunner.class)

public class StickerSortJobTest {
    @Test
    public void aDraggedPackKeepsItsNewPlace() {
        Application app = threePacks();
        SmiliesListSortActivity sort = Robolectric.buildActivity(SmiliesListSortActivity.class).setup().get();
        // What the drag list reports when the first pack is dropped last.
        new SortDragListener(sort).onItemDragEnded(0, 2);
        sort.findViewById(R.id.back_btn).performClick();

        assertTrue(sort.isFinishing());
        assertEquals(1111, shadowOf(sort).getResultCode());
        assertEquals(31, (int) SmiliesDao.querySmiliesLoadFinishedList(app).get(0).getSmilies_id());
        assertEquals(30, (int) SmiliesDao.querySmiliesLoadFinishedList(app).get(2).getSmilies_id());
    }

    @Test
    public void aDraggedPacksDeleteButtonDeletesThatPack() {
        Application app = threePacks();
        SmiliesListSortActivity sort = Robolectric.buildActivity(SmiliesListSortActivity.class).setup().get();
        RecyclerView list = ((DragListView) sort.findViewById(R.id.drag_list_view)).getRecyclerView();
        // What the drag list does when the first pack is dropped last: the rows move, none is bound again.
        ((DragItemAdapter) list.getAdapter()).changeItemPosition(0, 2);
        new SortDragListener(sort).onItemDragEnded(0, 2);
        JobSupport.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete_iv).performClick();
        JobSupport.await(() -> sort.findViewById(R.id.delete_ing_rl).getVisibility() == View.GONE); // the deleting overlay, shown until the pack is deleted

        assertNull(SmiliesDao.querySmilies(app, 30));
        assertEquals(2, SmiliesDao.querySmiliesLoadFinishedList(app).size());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Three downloaded packs, 30 to 32, in that order. */
    private static Application threePacks() {
        Application app = JobSupport.app();
        for (int i = 0; i < 3; i++) {
            SmiliesDownloadInfo info = new SmiliesDownloadInfo();
            info.setSmilies_id(30 + i);
            info.setSmilies_name("表情" + i);
            info.setSmilies_percent(100);
            info.setSort(i);
            SmiliesDao.insertSmilies(app, info);
        }
        return app;
    }
}
