package com.ixtedex.tocao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerState;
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

/** The tocao maker: title, picture and content are built into one picture that opens in the maker preview. */
@RunWith(RobolectricTestRunner.class)

public class TocaoMakerJobTest {
    @Test
    public void previewBuildsThePictureOffTheUiThreadAndOpensThePublishPreview() {
        Application app = JobSupport.app();
        Intent start = new Intent(app, TocaoMakerActivity.class).putExtra("group_id", "28");
        TocaoMakerActivity maker = Robolectric.buildActivity(TocaoMakerActivity.class, start).setup().get();
        ((EditText) maker.findViewById(R.id.title)).setText("标题");
        ((EditText) maker.findViewById(R.id.content)).setText("内容");
        maker.findViewById(R.id.bzt_preview).performClick();

        JobSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        Intent next = shadowOf(maker).getNextStartedActivity();
        assertEquals(MakerPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(28, next.getIntExtra("mMakerType", 0));
        assertNotNull(MakerState.mPublishBitmap);
        assertEquals("标题", MakerState.makerInfo.getTextHashMap().get(maker.titleEdit.hashCode()).content);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080 px wide screen
    public void theTitleIsDrawnWholeBelowThePictureInThePublishedPicture() {
        Application app = JobSupport.app();
        // As MainTabHostActivity starts it for push type 31.
        TocaoMakerActivity maker = Robolectric.buildActivity(TocaoMakerActivity.class, new Intent(app, TocaoMakerActivity.class)).setup().get();
        ((EditText) maker.findViewById(R.id.title)).setText("标题");
        // The screen is drawn as the phone shows it (the title's paint takes its colour there).
        shadowOf(Looper.getMainLooper()).idle();
        View screen = maker.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        maker.findViewById(R.id.bzt_preview).performClick();
        JobSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);

        Bitmap picture = MakerState.mPublishBitmap;
        View face = maker.findViewById(R.id.face_image);
        int faceBottom = (picture.getWidth() - face.getWidth()) / 2 + face.getHeight();
        int firstTitleRow = -1;
        for (int y = 0; y < picture.getHeight() && firstTitleRow < 0; y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int p = picture.getPixel(x, y);
                if (Color.red(p) > 240 && Color.green(p) > 240 && Color.blue(p) > 240) {
                    firstTitleRow = y;
                    break;
                }
            }
        }
        assertTrue("title starts at row " + firstTitleRow, firstTitleRow > faceBottom);
    }

    @Test
    public void theTitleAndContentPromptsShowOnTheBlackPaper() {
        Application app = JobSupport.app();
        TocaoMakerActivity maker = Robolectric.buildActivity(TocaoMakerActivity.class,
                new Intent(app, TocaoMakerActivity.class).putExtra("group_id", "28")).setup().get();
        for (int id : new int[] {R.id.title, R.id.content}) {
            EditText box = maker.findViewById(id);
            int hint = box.getCurrentHintTextColor();
            // The boxes lie on the scroll view's black: their prompts are light.
            assertTrue(box.getHint().length() > 0 && Color.alpha(hint) > 0x80 && Color.red(hint) > 0x80);
        }
    }

    @Test
    public void theOnlineFacesAndTheirKeywordsLoadFromTheServerMostUsedFirst() {
        Application app = JobSupport.app();
        // As the maker's online-picture button starts it.
        TocaoMakerWaterFallActivity faces = Robolectric.buildActivity(TocaoMakerWaterFallActivity.class,
                new Intent(app, TocaoMakerWaterFallActivity.class)).setup().get();
        JobSupport.await(() -> faces.hotFaceEntities.size() == 2 && faces.tagList.size() == 1);
        assertEquals(402, faces.hotFaceEntities.get(0).getId());
        assertEquals(1, faces.hotFaceEntities.get(0).getPageCount());
        assertEquals("Sleepy", faces.tagList.get(0).mChildrens.get(0).name);
    }

    @Test
    public void aPhonePhotoIsCutInTheEditorAndBecomesTheMakersPicture() throws Exception {
        Application app = JobSupport.app();
        TocaoMakerActivity maker = Robolectric.buildActivity(TocaoMakerActivity.class, new Intent(app, TocaoMakerActivity.class)).setup().get();
        maker.findViewById(R.id.photos_btn).performClick();
        Intent pick = shadowOf(maker).getNextStartedActivity();
        File photo = new File(app.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(maker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent editIntent = shadowOf(maker).getNextStartedActivity();
        assertEquals(ImageEditeActivity.class.getName(), editIntent.getComponent().getClassName());
        ImageEditeActivity edit = Robolectric.buildActivity(ImageEditeActivity.class, editIntent).setup().get();
        JobSupport.await(() -> edit.findViewById(R.id.fl_image_container).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.btn_i_kenow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tv_commite).performClick();
        assertEquals(ImageEditeActivity.CUTED_IMAGE, shadowOf(edit).getResultCode());

        shadowOf(maker).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals(View.VISIBLE, maker.findViewById(R.id.bzt_preview).getVisibility());
        assertNotNull(TocaoMakerActivity.bitmap);
    }
}
