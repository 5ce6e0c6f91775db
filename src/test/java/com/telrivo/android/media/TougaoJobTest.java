package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtedex.photos.PhotosSelectActivity;
import com.telrivo.android.R;
import com.telrivo.android.TouGaoActivity;
import com.telrivo.android.my.MyGodProductionActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Submitting a work: an empty or too short text is refused; a signed-in user's text is published on the server, with its pictures, whose first is the cover of the work in 我的神作. */
@RunWith(RobolectricTestRunner.class)
public class TougaoJobTest {
    @Test
    public void aTextLongEnoughIsPublished() throws Exception {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        TouGaoActivity tougao = Robolectric.buildActivity(TouGaoActivity.class, new Intent(app, TouGaoActivity.class)).setup().get();
        tougao.findViewById(R.id.my_publish_btn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText content = tougao.findViewById(R.id.content);
        content.setText("太短了");
        tougao.findViewById(R.id.my_publish_btn).performClick();
        assertEquals("内容不少于8个字", ShadowToast.getTextOfLatestToast());

        content.setText("今天上班又迟到了一次");
        tougao.findViewById(R.id.my_publish_btn).performClick();
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_msg);
        JobSupport.await(() -> "神作发布成功".equals(progress.getText().toString()));
        assertEquals("神作发布成功", progress.getText().toString());
    }

    @Test
    public void picturesPickedInAFolderShowAndArePublishedWithTheText() throws Exception {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, "a.png"));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        TouGaoActivity tougao = Robolectric.buildActivity(TouGaoActivity.class, new Intent(app, TouGaoActivity.class)).setup().get();
        // The album list opens the folder's pictures in the picker (code 100); its 预览 hands the picks back.
        Intent pick = new Intent(app, PhotosSelectActivity.class).putExtra("code", 100).putExtra("folderPath", folder.getPath());
        PhotosSelectActivity picker = Robolectric.buildActivity(PhotosSelectActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.photo_wall_grid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo_wall_item_photo).performClick();
        picker.findViewById(R.id.topbar_right_btn).performClick();

        GridView pictures = tougao.findViewById(R.id.picList);
        ImageView first = (ImageView) pictures.getAdapter().getView(0, null, pictures);
        assertEquals(10, first.getDrawable().getIntrinsicWidth());
        ((EditText) tougao.findViewById(R.id.content)).setText("今天上班又迟到了一次");
        tougao.findViewById(R.id.my_publish_btn).performClick();
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_msg);
        JobSupport.await(() -> progress.getText().toString().startsWith("神作发布成功") || progress.getText().toString().startsWith("发布失败"));
        assertEquals("神作发布成功", progress.getText().toString());

        MyGodProductionActivity mine = Robolectric.buildActivity(MyGodProductionActivity.class).setup().get();
        ViewPager tabs = mine.findViewById(R.id.vp_home);
        ViewGroup works = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).getView().findViewById(R.id.lv_rank_list); // 审核中
        JobSupport.await(() -> works.getChildCount() > 0 && works.getChildAt(0).findViewById(R.id.image) != null
                && ((ImageView) works.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
        ImageView cover = works.getChildAt(0).findViewById(R.id.image);
        assertTrue(cover.getDrawable() != null); // the uploaded picture
        assertEquals(cover.getLayoutParams().width * 30 / 40, cover.getLayoutParams().height); // in its shape
    }
}
