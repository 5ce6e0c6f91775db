package com.ixtedex.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.ixtedex.MakerSupport;
import com.telrivo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Choosing a video: the capture tile records a new one; a pasted address must be a web address. */
@RunWith(RobolectricTestRunner.class)

public class ChooseVideoJobTest {
    @Test
    public void theCaptureTileRecordsANewVideo() {
        Application app = MakerSupport.app();
        // As TouGaoActivity starts it.
        Intent start = new Intent(app, ChooseVideoActivity.class).putExtra("group_id", "19");
        ChooseVideoActivity choose = Robolectric.buildActivity(ChooseVideoActivity.class, start).setup().get();
        MakerSupport.await(() -> ((GridView) choose.findViewById(R.id.video_contain)).getAdapter() != null);
        GridView grid = choose.findViewById(R.id.video_contain);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, grid.getAdapter().getItemId(last));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(choose).getNextStartedActivity().getAction());
    }

    @Test
    public void aPastedAddressMustBeAWebAddress() {
        Application app = MakerSupport.app();
        Activity parse = Robolectric.buildActivity(ChooseVideoParseActivity.class, new Intent(app, ChooseVideoParseActivity.class)).setup().get();
        EditText input = parse.findViewById(R.id.edit_btn);
        input.setText("www.video.example/1");
        parse.findViewById(R.id.parse_add).performClick();
        assertEquals("请输入正确格式地址", ShadowToast.getTextOfLatestToast());

        input.setText("http://www.video.example/1");
        parse.findViewById(R.id.parse_add).performClick();
        assertEquals(2, shadowOf(parse).getResultCode());
        assertEquals("http://www.video.example/1", shadowOf(parse).getResultIntent().getStringExtra("url"));
    }
}
