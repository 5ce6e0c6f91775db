package com.ixtedex.tocao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerState;
import com.ixtedex.MakerSupport;
import com.telrivo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tocao maker: title, picture and content are built into one picture that opens in the maker preview. */
@RunWith(RobolectricTestRunner.class)

public class TocaoMakerJobTest {
    @Test
    public void previewBuildsThePictureOffTheUiThreadAndOpensThePublishPreview() {
        Application app = MakerSupport.app();
        Intent start = new Intent(app, TocaoMakerActivity.class).putExtra("group_id", "28");
        TocaoMakerActivity maker = Robolectric.buildActivity(TocaoMakerActivity.class, start).setup().get();
        ((EditText) maker.findViewById(R.id.title)).setText("标题");
        ((EditText) maker.findViewById(R.id.content)).setText("内容");
        maker.findViewById(R.id.bzt_preview).performClick();

        MakerSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        Intent next = shadowOf(maker).getNextStartedActivity();
        assertEquals(MakerPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(28, next.getIntExtra("mMakerType", 0));
        assertNotNull(MakerState.mPublishBitmap);
        assertEquals("标题", MakerState.makerInfo.getTextHashMap().get(maker.titleEdit.hashCode()).content);
    }

    @Test
    public void theOnlineFacesAndTheirKeywordsLoadFromTheServerMostUsedFirst() {
        Application app = MakerSupport.app();
        // As the maker's online-picture button starts it.
        TocaoMakerWaterFallActivity faces = Robolectric.buildActivity(TocaoMakerWaterFallActivity.class,
                new Intent(app, TocaoMakerWaterFallActivity.class)).setup().get();
        MakerSupport.await(() -> faces.hotFaceEntities.size() == 2 && faces.tagList.size() == 1);
        assertEquals(402, faces.hotFaceEntities.get(0).getId());
        assertEquals(1, faces.hotFaceEntities.get(0).getPageCount());
        assertEquals("Sleepy", faces.tagList.get(0).mChildrens.get(0).name);
    }
}
