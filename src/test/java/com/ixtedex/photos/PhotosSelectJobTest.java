package com.ixtedex.photos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtedex.MakerSupport;
import com.ixtedex.photos.ui.PhotoAlbumActivity;
import com.telrivo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Selecting photos: the album button opens the albums; the albums found on the device open in the picker. */
@RunWith(RobolectricTestRunner.class)

public class PhotosSelectJobTest {
    @Test
    public void theAlbumButtonOpensTheAlbumsWithTheSameLimit() {
        Application app = MakerSupport.app();
        Intent start = new Intent(app, PhotosSelectActivity.class).putExtra(PhotosSelectActivity.NUM_PIC_SELECT, 9);
        PhotosSelectActivity select = Robolectric.buildActivity(PhotosSelectActivity.class, start).setup().get();
        select.findViewById(R.id.select_photo_btnbtn).performClick();
        Intent albums = shadowOf(select).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), albums.getComponent().getClassName());
        assertEquals(9, albums.getIntExtra(PhotosSelectActivity.NUM_PIC_SELECT, 0));
    }

    @Test
    public void aFolderOfPicturesIsListedAsAnAlbumThatOpensInThePicker() throws Exception {
        Application app = MakerSupport.app();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (String name : new String[]{"a.jpg", "b.png", "notes.txt"}) {
            new FileOutputStream(new File(camera, name)).close();
        }
        Intent start = new Intent(app, PhotoAlbumActivity.class).putExtra(PhotosSelectActivity.NUM_PIC_SELECT, 9);
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class, start).setup().get();
        ListView list = albums.findViewById(R.id.select_img_listView);
        MakerSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Camera (2)", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        list.performItemClick(null, 0, 0);
        Intent picker = shadowOf(albums).getNextStartedActivity();
        assertEquals(PhotosSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(100, picker.getIntExtra("code", 0));
        assertEquals(camera.getAbsolutePath(), picker.getStringExtra("folderPath"));
    }
}
