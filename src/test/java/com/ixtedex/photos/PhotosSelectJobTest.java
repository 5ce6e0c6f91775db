package com.ixtedex.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtedex.photos.ui.PhotoAlbumActivity;
import com.ixtedex.photos.ui.PhotoWallActivity;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Selecting photos: the album button opens the albums; the albums found on the device open in the picker. */
@RunWith(RobolectricTestRunner.class)

public class PhotosSelectJobTest {
    @Test
    public void theAlbumButtonOpensTheAlbumsWithTheSameLimit() {
        Application app = JobSupport.app();
        Intent start = new Intent(app, PhotosSelectActivity.class).putExtra(PhotosSelectActivity.NUM_PIC_SELECT, 9);
        PhotosSelectActivity select = Robolectric.buildActivity(PhotosSelectActivity.class, start).setup().get();
        select.findViewById(R.id.select_photo_btnbtn).performClick();
        Intent albums = shadowOf(select).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), albums.getComponent().getClassName());
        assertEquals(9, albums.getIntExtra(PhotosSelectActivity.NUM_PIC_SELECT, 0));
    }

    @Test
    public void aFolderOfPicturesIsListedAsAnAlbumThatOpensInThePicker() throws Exception {
        Application app = JobSupport.app();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (String name : new String[]{"a.jpg", "b.png", "notes.txt"}) {
            new FileOutputStream(new File(camera, name)).close();
        }
        Intent start = new Intent(app, PhotoAlbumActivity.class).putExtra(PhotosSelectActivity.NUM_PIC_SELECT, 9);
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class, start).setup().get();
        ListView list = albums.findViewById(R.id.select_img_listView);
        JobSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Camera (2)", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        list.performItemClick(null, 0, 0);
        Intent picker = shadowOf(albums).getNextStartedActivity();
        assertEquals(PhotosSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(100, picker.getIntExtra("code", 0));
        assertEquals(camera.getAbsolutePath(), picker.getStringExtra("folderPath"));
    }

    @Test
    public void aFolderShownInThePickerSurvivesRecreationAndAPickCanBeUndone() throws Exception {
        Application app = JobSupport.app();
        Intent start = new Intent(app, PhotosSelectActivity.class).putExtra("code", 100).putExtra("folderPath", wallFolder().getAbsolutePath());
        PhotosSelectActivity select = Robolectric.buildActivity(PhotosSelectActivity.class, start).setup().recreate().get();
        assertEquals("Wall", ((TextView) select.findViewById(R.id.topbar_title_tv)).getText().toString());
        GridView grid = select.findViewById(R.id.photo_wall_grid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo_wall_item_photo).performClick();
        assertTrue(select.findViewById(R.id.topbar_right_btn).isEnabled());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo_wall_item_photo).performClick();
        assertFalse(select.findViewById(R.id.topbar_right_btn).isEnabled());
    }

    /** Opens the photo wall on a folder of two pictures, 20.png (20x30) and 40.png (40x30). */
    private static PhotoWallActivity photoWall(Application app) throws Exception {
        Intent start = new Intent(app, PhotoWallActivity.class).putExtra("code", 100).putExtra("folderPath", wallFolder().getAbsolutePath());
        return Robolectric.buildActivity(PhotoWallActivity.class, start).setup().get();
    }

    private static File wallFolder() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Wall");
        folder.mkdirs();
        for (int width : new int[]{20, 40}) {
            FileOutputStream out = new FileOutputStream(new File(folder, width + ".png"));
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        return folder;
    }

    /** A second folder, DCIM/Other, holding one picture 60 pixels wide. */
    private static File otherFolder() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Other");
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, "60.png"));
        Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return folder;
    }

    private static View cell(PhotoWallActivity wall, int position) {
        GridView grid = wall.findViewById(R.id.photo_wall_grid);
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void thePhotoWallsPicturesArePublishedInTapOrder() throws Exception {
        Application app = JobSupport.app();
        PhotoWallActivity wall = photoWall(app);
        assertEquals("Wall", ((TextView) wall.findViewById(R.id.topbar_title_tv)).getText().toString());
        GridView grid = wall.findViewById(R.id.photo_wall_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Each picture shows as a square cell.
        assertEquals(grid.getChildAt(0).getWidth(), grid.getChildAt(0).getHeight());
        String first = (String) grid.getAdapter().getItem(1);
        cell(wall, 1).findViewById(R.id.photo_wall_item_photo).performClick();
        cell(wall, 0).findViewById(R.id.photo_wall_item_photo).performClick();
        assertEquals("1", ((TextView) cell(wall, 1).findViewById(R.id.photo_wall_item_tv)).getText().toString());
        assertEquals("2", ((TextView) cell(wall, 0).findViewById(R.id.photo_wall_item_tv)).getText().toString());

        wall.findViewById(R.id.topbar_right_btn).performClick();
        Intent preview = shadowOf(wall).getNextStartedActivity();
        assertEquals(MakerImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1152, preview.getIntExtra("mMakerType", 0));
        ArrayList<LormezaPicCollectionBean> pics = preview.getParcelableArrayListExtra("urlList");
        assertEquals(2, pics.size());
        assertEquals("file://" + first, pics.get(0).getUrl());
        assertEquals(1, pics.get(1).getRow());
        assertEquals(2, pics.get(1).getIndex());
        assertEquals(new File(first).getName(), pics.get(0).getWidth() + ".png");
        assertEquals(30, pics.get(0).getHeight());

        JobSupport.signInOlder("alice", "alice123");
        MakerImagePreviewActivity publish = Robolectric.buildActivity(MakerImagePreviewActivity.class, preview).setup().get();
        // Both pictures show, side by side in one row.
        assertEquals(1, publish.picLayout.getChildCount());
        assertEquals(2, ((ViewGroup) publish.picLayout.getChildAt(0)).getChildCount());
        ((EditText) publish.findViewById(R.id.et_title)).setText("墙上两张");
        publish.findViewById(R.id.my_publish_btn).performClick();
        TextView msg = publish.publishDialog.findViewById(R.id.tv_progress_msg);
        JobSupport.await(() -> msg.getText().toString().matches("(?s)(神作发布成功|发布失败).*"));
        assertEquals("神作发布成功\n可前往［我-我的神作］查看", msg.getText().toString());
        JsonObject list = new JsonParser().parse(UserApi.get(MUrl.getHomeChoiceAndNewestUrl(19, "new", 1, 20))).getAsJsonObject();
        assertEquals("墙上两张", list.getAsJsonArray("articles").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void anotherFolderShowsItsOwnPicturesInTheSameCells() throws Exception {
        Application app = JobSupport.app();
        Intent start = new Intent(app, PhotoWallActivity.class).putExtra("code", 100).putExtra("folderPath", wallFolder().getAbsolutePath());
        ActivityController<PhotoWallActivity> controller = Robolectric.buildActivity(PhotoWallActivity.class, start).setup();
        GridView grid = controller.get().findViewById(R.id.photo_wall_grid);
        JobSupport.await(() -> shownWidth(grid) == 20 || shownWidth(grid) == 40);

        File other = otherFolder();
        controller.newIntent(new Intent(app, PhotoWallActivity.class).putExtra("code", 100).putExtra("folderPath", other.getAbsolutePath()));
        JobSupport.await(() -> shownWidth(grid) == 60);
        assertEquals(60, shownWidth(grid));
    }

    @Test
    public void anotherFolderStaysShownWhenTheScreenIsRecreated() throws Exception {
        Application app = JobSupport.app();
        Intent start = new Intent(app, PhotoWallActivity.class).putExtra("code", 100).putExtra("folderPath", wallFolder().getAbsolutePath());
        ActivityController<PhotoWallActivity> controller = Robolectric.buildActivity(PhotoWallActivity.class, start).setup();
        File other = otherFolder();
        controller.newIntent(new Intent(app, PhotoWallActivity.class).putExtra("code", 100).putExtra("folderPath", other.getAbsolutePath()));
        // The device is turned.
        controller.recreate();
        assertEquals("Other", ((TextView) controller.get().findViewById(R.id.topbar_title_tv)).getText().toString());
        GridView grid = controller.get().findViewById(R.id.photo_wall_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(new File(other, "60.png").getPath(), grid.getAdapter().getItem(0));
    }

    /** The width of the bitmap the grid's first cell shows: its picture, or the loading placeholder. */
    private static int shownWidth(GridView grid) {
        ImageView shown = grid.getChildAt(0).findViewById(R.id.photo_wall_item_photo);
        return shown.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void droppingAPictureRenumbersTheRestAndNoneLeftStopsPublishing() throws Exception {
        Application app = JobSupport.app();
        PhotoWallActivity wall = photoWall(app);
        assertFalse(wall.findViewById(R.id.topbar_right_btn).isEnabled());
        cell(wall, 0).findViewById(R.id.photo_wall_item_photo).performClick();
        cell(wall, 1).findViewById(R.id.photo_wall_item_photo).performClick();
        assertTrue(wall.findViewById(R.id.topbar_right_btn).isEnabled());
        cell(wall, 0).findViewById(R.id.photo_wall_item_photo).performClick();
        assertEquals("", ((TextView) cell(wall, 0).findViewById(R.id.photo_wall_item_tv)).getText().toString());
        assertEquals("1", ((TextView) cell(wall, 1).findViewById(R.id.photo_wall_item_tv)).getText().toString());
        cell(wall, 1).findViewById(R.id.photo_wall_item_photo).performClick();
        assertFalse(wall.findViewById(R.id.topbar_right_btn).isEnabled());
    }
}
