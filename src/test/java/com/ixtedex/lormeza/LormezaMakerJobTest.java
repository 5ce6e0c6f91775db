package com.ixtedex.lormeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerSupport;
import com.ixtedex.lormeza.draft.DraftStorage;
import com.ixtedex.lormeza.view.BubbleEditLayout;
import com.sky.manhua.entity.LormezaMakerBean;
import com.sky.manhua.maker.util.DownloadPathHelper;
import com.telrivo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileReader;

/** The comic maker: a text typed in the editor lands on the board and the board is saved as a draft. */
@RunWith(RobolectricTestRunner.class)

public class LormezaMakerJobTest {
    @Test
    public void anAddedTextIsSavedInTheDraftWhenTheMakerStops() throws Exception {
        Application app = MakerSupport.app();
        // As MakerListActivity starts it.
        Intent start = new Intent(app, LormezaMakerActivity.class).putExtra("group_id", "19");
        ActivityController<LormezaMakerActivity> c = Robolectric.buildActivity(LormezaMakerActivity.class, start).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LormezaMakerActivity maker = c.get();
        assertEquals(2, maker.mContentLayout.getChildCount());

        maker.findViewById(R.id.add_text_btn).performClick();
        Intent editor = shadowOf(maker).getNextStartedActivity();
        assertEquals(LormezaTextEditActivity.class.getName(), editor.getComponent().getClassName());
        // The text editor answers with result code 1001 and the typed text.
        Intent text = new Intent().putExtra("text", "说点啥").putExtra("textColor", Color.BLACK).putExtra("textSize", 20f);
        shadowOf(maker).receiveResult(editor, LormezaMakerActivity.REQUEST_CODE_TEXT, text);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, maker.paperItems.size());
        assertTrue(maker.paperItems.get(0) instanceof BubbleEditLayout);

        c.pause().stop();
        File board = DraftStorage.getLormezaDraftFile(maker.getMakerFileSystem().targetDir, DraftStorage.MAKERFILENAME);
        LormezaMakerBean saved = new Gson().fromJson(new FileReader(board), LormezaMakerBean.class);
        assertEquals(2, saved.getCanvasCount());
        assertEquals("说点啥", saved.getTextMap().get(0).getContent());
    }

    @Test
    public void previewStitchesThePagesIntoOneFileThatIsPublishedFrom() {
        Application app = MakerSupport.app();
        Intent start = new Intent(app, LormezaMakerActivity.class).putExtra("group_id", "19");
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        maker.findViewById(R.id.preview_btn).performClick();
        MakerSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);

        Intent preview = shadowOf(maker).getNextStartedActivity();
        assertEquals(MakerPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(19, preview.getIntExtra("mMakerType", 0));
        Bitmap comic = BitmapFactory.decodeFile(preview.getStringExtra("path"));
        assertEquals(maker.mContentLayout.getChildAt(0).getWidth(), comic.getWidth());

        MakerPreviewActivity publish = Robolectric.buildActivity(MakerPreviewActivity.class, preview).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("两格漫画");
        publish.findViewById(R.id.my_publish_btn).performClick();
        File[] works = new File(DownloadPathHelper.getWorkSaveDire()).listFiles((dir, name) -> !name.equals(new File(preview.getStringExtra("path")).getName()));
        assertEquals(1, works.length);
        assertEquals(600, BitmapFactory.decodeFile(works[0].getPath()).getWidth());
    }
}
