package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.ixtedex.lormeza.LormezaImageEditActivity;
import com.sky.manhua.tool.DownloadPathUtils;
import com.telrivo.android.AddSmiliesActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Adding a sticker: a picture picked from the album goes through the picture editor into the collection and shows in the grid; a file that is no picture is refused. */
@RunWith(RobolectricTestRunner.class)
public class StickerAddJobTest {
    @Test
    public void aPickedPictureJoinsTheCollection() throws Exception {
        Application app = JobSupport.app();
        File picture = new File(app.getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        File text = new File(app.getCacheDir(), "notes.txt");
        new FileOutputStream(text).close();

        ActivityController<AddSmiliesActivity> controller = Robolectric.buildActivity(AddSmiliesActivity.class).setup();
        AddSmiliesActivity add = controller.get();
        GridView grid = add.findViewById(R.id.add_smilies_grid_view);
        JobSupport.await(() -> grid.getAdapter().getCount() == 1);
        // The last cell is the add tile.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.picture_iv).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals("无法读取该图片.", ShadowToast.getTextOfLatestToast());

        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent edit = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(LormezaImageEditActivity.class.getName(), edit.getComponent().getClassName());
        shadowOf(add).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(DownloadPathUtils.getSmiliesCollectDire()).list().length);

        controller.pause().resume();
        JobSupport.await(() -> grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());
    }
}
