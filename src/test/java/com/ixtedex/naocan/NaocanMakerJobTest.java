package com.ixtedex.naocan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerState;
import com.sky.manhua.entity.NaocanMuban;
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

/** The naocan maker: a template's text boxes take the user's lines and the result opens in the maker preview. */
@RunWith(RobolectricTestRunner.class)

public class NaocanMakerJobTest {
    @Test
    public void filledTemplateTextIsRenderedIntoThePreviewPicture() throws Exception {
        Application app = JobSupport.app();
        File picture = new File(app.getCacheDir(), "muban.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String json = "{\"id\":3,\"title\":\"t\",\"url\":\"file://" + picture.getPath() + "\",\"face_id\":3,"
                + "\"list\":[{\"x\":10,\"y\":10,\"width\":200,\"height\":40,\"font_color\":\"#000000\"},"
                + "{\"x\":10,\"y\":150,\"width\":200,\"height\":40,\"font_color\":\"#ff0000\"}]}";
        NaocanMuban muban = new Gson().fromJson(json, NaocanMuban.class);

        // As the template list starts it.
        Intent start = new Intent(app, NaocanMakerActivity.class).putExtra("MubanParcelable", muban).putExtra("group_id", "295");
        NaocanMakerActivity maker = Robolectric.buildActivity(NaocanMakerActivity.class, start).setup().get();
        JobSupport.await(() -> maker.editTexts.size() == 2);
        assertEquals(2, maker.editTexts.size());
        assertFalse(maker.findViewById(R.id.my_publish_btn).isEnabled());
        maker.editTexts.get(0).setText("你瞅啥");
        assertTrue(maker.findViewById(R.id.my_publish_btn).isEnabled());

        maker.findViewById(R.id.my_publish_btn).performClick();
        JobSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        Intent next = shadowOf(maker).getNextStartedActivity();
        assertEquals(MakerPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(295, next.getIntExtra("mMakerType", 0));
        assertNotNull(MakerState.mPublishBitmap);
        assertEquals("你瞅啥", MakerState.makerInfo.getTextHashMap().get(0).content);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080 px wide screen
    public void theTemplatesLoadFromTheServerMostUsedFirstAndOneOpensTheMaker() {
        Application app = JobSupport.app();
        // As MakerListActivity starts it.
        NaocanMubanActivity list = Robolectric.buildActivity(NaocanMubanActivity.class,
                new Intent(app, NaocanMubanActivity.class).putExtra("group_id", "295")).setup().get();
        JobSupport.await(() -> list.mubans.size() == 2 && list.tags.size() == 1);
        assertEquals(302, list.mubans.get(0).getId());
        assertEquals("Boss", list.tags.get(0).tag_children.get(0).name);

        ListView grid = list.findViewById(R.id.muban_lv);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.present_left).findViewById(R.id.item_click).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NaocanMakerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, ((NaocanMuban) next.getParcelableExtra("MubanParcelable")).getId());

        NaocanMakerActivity maker = Robolectric.buildActivity(NaocanMakerActivity.class, next).setup().get();
        JobSupport.await(() -> maker.editTexts.size() == 1);
        maker.editTexts.get(0).setText("老板说");
        maker.findViewById(R.id.my_publish_btn).performClick();
        JobSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        // The maker writes its texts at their places on the screen, so the template comes as wide as it is shown.
        assertEquals(maker.imageView.getWidth(), MakerState.mPublishBitmap.getWidth());
    }

    @Test
    public void aChildTagPickedWhileTheListIsStillLoadingShowsThatTagsTemplates() {
        Application app = JobSupport.app();
        NaocanMubanActivity list = Robolectric.buildActivity(NaocanMubanActivity.class,
                new Intent(app, NaocanMubanActivity.class).putExtra("group_id", "295")).setup().get();
        JobSupport.await(() -> list.mubans.size() == 2 && list.tags.size() == 1);
        // The hot list loads again, and before it comes the user picks "Monday", which only 302 has.
        list.findViewById(R.id.tv_category_keywords_hotest).performClick();
        View row = list.categoryAdapter.getView(1, null, list.findViewById(R.id.lv_keywords));
        row.findViewById(R.id.tv_b).performClick();
        JobSupport.await(() -> list.mubans.size() == 1);
        assertEquals(1, list.mubans.size());
        assertEquals(302, list.mubans.get(0).getId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFieldBeingTypedInLeavesNoCursorInThePicture() throws Exception {
        Application app = JobSupport.app();
        File picture = new File(app.getCacheDir(), "white.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap white = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        white.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        NaocanMuban muban = new Gson().fromJson("{\"id\":4,\"url\":\"file://" + picture.getPath()
                + "\",\"list\":[{\"x\":20,\"y\":20,\"width\":200,\"height\":40,\"font_color\":\"#000000\"}]}", NaocanMuban.class);
        NaocanMakerActivity maker = Robolectric.buildActivity(NaocanMakerActivity.class,
                new Intent(app, NaocanMakerActivity.class).putExtra("MubanParcelable", muban)).setup().get();
        JobSupport.await(() -> maker.editTexts.size() == 1);
        maker.editTexts.get(0).requestFocus();
        maker.editTexts.get(0).setText("你瞅啥");
        shadowOf(Looper.getMainLooper()).idle();
        maker.findViewById(R.id.my_publish_btn).performClick();

        // Only the white picture and the black text's greys: no coloured cursor bar.
        Bitmap published = MakerState.mPublishBitmap;
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 240; x++) {
                int p = published.getPixel(x, y);
                assertTrue(x + "," + y, Math.abs(Color.red(p) - Color.green(p)) < 40);
            }
        }
    }
}
