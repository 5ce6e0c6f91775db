package com.ixtedex.lormeza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Cutting a picture for a maker: the part inside the cutter is written to the maker's cut file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)

public class LormezaImageEditJobTest {
    @Test
    public void theCutPartOfALandscapePictureIsWrittenToTheCutFileAndHandedBack() throws Exception {
        Application app = JobSupport.app();
        // A gallery picture (the screen empties the image loader's cache folder before it loads).
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // As the bzt maker's startPhotoZoom starts it; the picture is decoded after the screen's first layout.
        Intent start = new Intent(app, LormezaImageEditActivity.class).setData(Uri.fromFile(photo)).putExtra("type", 2);
        ImageLoader.getInstance().pause();
        Activity edit = Robolectric.buildActivity(LormezaImageEditActivity.class, start).setup().get();
        ImageLoader.getInstance().resume();
        JobSupport.await(() -> ((ImageView) edit.findViewById(R.id.image)).getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tv_commite).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String path = shadowOf(edit).getResultIntent().getStringExtra("path");
        assertEquals(LormezaMakerActivity.getPathCutPhoto(), path);
        Bitmap cut = BitmapFactory.decodeFile(path);
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
    }
}
