package com.ixtedex.lormeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtedex.lormeza.draft.DraftStorage;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Saved comic drafts: the draft box lists them and opening one hands its board back to the maker. */
@RunWith(RobolectricTestRunner.class)

public class LormezaDraftJobTest {

    @Test
    public void openingASavedDraftReturnsItsBoardToTheMaker() throws Exception {
        Application app = JobSupport.app();
        DraftStorage draft = new DraftStorage(app, "5");
        String board = "{\"index\":5,\"canvasCount\":2}";
        draft.writerCharacter(board);
        draft.saveThumb(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));

        // The maker opens the draft box for a result (REQUEST_CODE_DRAFT).
        Activity box = Robolectric.buildActivity(LormezaDraftActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.draft_box_list);
        assertEquals(2, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.picture_iv).performClick();

        Intent open = shadowOf(box).getNextStartedActivity();
        assertEquals(LormezaPublishTempActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(box.isFinishing());

        Activity temp = Robolectric.buildActivity(LormezaPublishTempActivity.class, open).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(temp).getResultCode());
        assertEquals(board, shadowOf(temp).getResultIntent().getStringExtra(LormezaMakerActivity.INFO_KEY));
    }

    @Test
    public void aDraftFolderWithoutItsBoardFileIsDeleted() {
        Application app = JobSupport.app();
        DraftStorage broken = new DraftStorage(app, "9");
        broken.saveThumb(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));

        Activity box = Robolectric.buildActivity(LormezaDraftActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.draft_box_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(!new File(broken.targetDir.getPath()).exists());
    }

    @Test
    public void aDraftIsTickedAndDeletedOnlyInManagerMode() throws Exception {
        Application app = JobSupport.app();
        DraftStorage draft = new DraftStorage(app, "7");
        draft.writerCharacter("{\"index\":7,\"canvasCount\":2}");
        draft.saveThumb(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        Activity box = Robolectric.buildActivity(LormezaDraftActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.draft_box_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Outside manager mode no cell, draft or add cell, shows a tick box.
        for (int i = 0; i < 2; i++) {
            assertTrue(!list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb_select).isShown());
        }

        box.findViewById(R.id.btn_manager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cell = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(cell.findViewById(R.id.cb_select).isShown());
        assertTrue(!list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_select).isShown());
        cell.findViewById(R.id.select_bg).performClick();
        box.findViewById(R.id.delete_tv).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(!draft.targetDir.exists());
    }
}
