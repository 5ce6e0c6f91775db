package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.view.PicCollectionLayout;
import com.telrivo.android.R;
import com.telrivo.android.ZoomGalleryActivity;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The zoom gallery (as a list picture opens it): the download button saves the picture to the album; a picture the server does not have is told as not saved. */
@RunWith(RobolectricTestRunner.class)
public class ZoomGalleryJobTest {
    private static ZoomGalleryActivity open(Application app, String picture) {
        ArrayList<LormezaPicCollectionBean> images = new ArrayList<LormezaPicCollectionBean>();
        LormezaPicCollectionBean bean = new LormezaPicCollectionBean();
        bean.setUrl(picture);
        bean.setRow(1);
        bean.setIndex(1);
        images.add(bean);
        ArrayList<PicCollectionLayout.ElementPosition> positions = new ArrayList<PicCollectionLayout.ElementPosition>();
        PicCollectionLayout.ElementPosition position = new PicCollectionLayout.ElementPosition();
        position.setWidth(100);
        position.setHeight(100);
        positions.add(position);
        Article article = new Article();
        article.setPicUrl(picture);
        return Robolectric.buildActivity(ZoomGalleryActivity.class, new Intent(app, ZoomGalleryActivity.class)
                .putParcelableArrayListExtra("images", images).putParcelableArrayListExtra("position", positions)
                .putExtra("width", 100f).putExtra("height", 100f).putExtra("article", article)).setup().get();
    }

    @Test
    public void thePictureIsSavedToTheAlbumAndAMissingOneIsNot() {
        Application app = JobSupport.app();
        File album = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + File.separator + app.getString(R.string.app_name));
        open(app, ApiServer.url() + "/img/zoom-1.png").findViewById(R.id.download_tv).performClick();
        JobSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.list().length);

        ShadowToast.reset();
        open(app, "http://nothing.comics.example/zoom-2.png").findViewById(R.id.download_tv).performClick();
        JobSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.list().length);
    }
}
