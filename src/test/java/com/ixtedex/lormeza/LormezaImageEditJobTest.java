package com.ixtedex.lormeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Cutting a picture for a maker: the part inside the cutter is written to the maker's cut file. */
@RunWith(RobolectricTestRunner.class)

public class LormezaImageEditJobTest {
    @Test
    public void theCutPartIsWrittenToTheCutFileAndHandedBack() throws Exception {
        Application app = JobSupport.app();
        File photo = new File(app.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // As the bzt maker's startPhotoZoom starts it.
        Intent start = new Intent(app, LormezaImageEditActivity.class).setData(Uri.fromFile(photo)).putExtra("type", 2);
        Activity edit = Robolectric.buildActivity(LormezaImageEditActivity.class, start).setup().get();
        JobSupport.await(() -> ((ImageView) edit.findViewById(R.id.image)).getDrawable() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tv_commite).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String path = shadowOf(edit).getResultIntent().getStringExtra("path");
        assertEquals(LormezaMakerActivity.getPathCutPhoto(), path);
        assertNotNull(BitmapFactory.decodeFile(path));
    }
}
