package com.torbevia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.EditText;

import com.sky.manhua.tool.HttpUtils;
import com.torbevia.constants.MaskTemplate;
import com.torbevia.db.TemplateDatabase;
import com.telrivo.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The template maker's captions, colour and font pickers hand their choice back to the template. */
@RunWith(RobolectricTestRunner.class)

public class TemplateMakerJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // As ApplicationContext.onCreate gives the old helpers the app.
        HttpUtils.init(app, false);
    }

    @Test
    public void editedCaptionsComeBackAndCancelKeepsTheOldOnes() {
        // As TocaoMainActivity starts it, with the current captions.
        Intent start = new Intent(app, AddCaptionActivity.class).putExtra("top", "上").putExtra("bottom", "下");
        Activity captions = Robolectric.buildActivity(AddCaptionActivity.class, start).setup().get();
        EditText top = captions.findViewById(R.id.topEditText);
        assertEquals("上", top.getText().toString());
        top.setText("新的上");
        captions.findViewById(R.id.doneButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(captions).getResultCode());
        assertEquals("新的上", shadowOf(captions).getResultIntent().getStringExtra("top"));
        assertEquals("下", shadowOf(captions).getResultIntent().getStringExtra("bottom"));

        Activity again = Robolectric.buildActivity(AddCaptionActivity.class, start).setup().get();
        again.findViewById(R.id.cancelButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void thePickedColourAndFontComeBack() {
        Activity colours = Robolectric.buildActivity(PickColorActivity.class, new Intent(app, PickColorActivity.class)).setup().get();
        colours.findViewById(R.id.yellowButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(colours).getResultCode());
        assertEquals(R.color.yellow, shadowOf(colours).getResultIntent().getIntExtra("color", 0));

        Activity fonts = Robolectric.buildActivity(PickFontActivity.class, new Intent(app, PickFontActivity.class)).setup().get();
        fonts.findViewById(R.id.futuraButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(fonts).getResultCode());
        assertEquals("Futura.ttc", shadowOf(fonts).getResultIntent().getStringExtra("fontname"));
    }

    @Test
    public void aSavedPictureTappedInTheAlbumGoesBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File saved = new File(Environment.getExternalStorageDirectory(), "TorbeVia/1.png");
        saved.getParentFile().mkdirs();
        new FileOutputStream(saved).close();
        Activity album = Robolectric.buildActivity(AlbumActivity.class, new Intent(app, AlbumActivity.class)).setup().get();
        GridView grid = album.findViewById(R.id.pictureGridView);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(Uri.fromFile(saved), shadowOf(album).getResultIntent().getData());
    }

    @Test
    public void theTemplateStoreAddsRowsAndRewritesAnEditedOneInPlace() {
        TemplateDatabase store = new TemplateDatabase(app);
        store.open();
        MaskTemplate first = new MaskTemplate();
        first.fullPath = "/t/1/fullPath.png";
        first.backgroundPatternInfo.count = 12;
        first.backgroundPatternInfo.thirdColor = 0xFF0000FF;
        store.newTemplateInfo(first);
        MaskTemplate second = new MaskTemplate();
        second.fullPath = "/t/2/fullPath.png";
        store.newTemplateInfo(second);
        first.maskPath = "/t/1/maskPath.png'; DROP TABLE templates; --";
        store.modifyTemplateInfo(first);
        store.close();

        store.open();
        ArrayList<MaskTemplate> stored = store.getTemplateInfo();
        store.close();
        assertEquals(2, stored.size());
        assertEquals(first.ID, stored.get(0).ID);
        assertEquals(first.maskPath, stored.get(0).maskPath);
        assertEquals(12, stored.get(0).backgroundPatternInfo.count);
        assertEquals(0xFF0000FF, stored.get(0).backgroundPatternInfo.thirdColor);
        assertEquals("/t/2/fullPath.png", stored.get(1).fullPath);
        assertEquals(0, stored.get(1).backgroundPatternInfo.count);
    }
}
