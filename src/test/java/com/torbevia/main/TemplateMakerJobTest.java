package com.torbevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;

import com.sky.manhua.maker.util.DownloadPathHelper;
import com.telrivo.android.module.JobSupport;
import com.torbevia.constants.MaskTemplate;
import com.torbevia.db.TemplateDatabase;
import com.telrivo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The template maker's captions, colour and font pickers hand their choice back to the template. */
@RunWith(RobolectricTestRunner.class)

public class TemplateMakerJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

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
        JobSupport.app();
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

    @Test
    public void aDeletedTemplateStaysGoneWhenTheTemplatesAreOpenedAgain() {
        TemplateDatabase store = new TemplateDatabase(app);
        store.open();
        for (String path : new String[]{"/t/1/fullPath.png", "/t/2/fullPath.png"}) {
            MaskTemplate template = new MaskTemplate();
            template.fullPath = path;
            store.newTemplateInfo(template);
        }
        store.close();
        Activity templates = Robolectric.buildActivity(MaskTemplatesActivity.class, new Intent(app, MaskTemplatesActivity.class)).setup().get();
        templates.findViewById(R.id.editButton).performClick();
        ((GridView) templates.findViewById(R.id.pictureGridView)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.deletebtn).performClick();

        Activity again = Robolectric.buildActivity(MaskTemplatesActivity.class, new Intent(app, MaskTemplatesActivity.class)).setup().get();
        GridView grid = again.findViewById(R.id.pictureGridView);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("/t/2/fullPath.png", ((MaskTemplate) grid.getAdapter().getItem(0)).fullPath);
    }

    @Test
    public void theCaptionedPictureIsSavedAsAFileAndUploaded() throws Exception {
        JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        // Nothing outside the template maker starts it; its template editor returns to it.
        TocaoMainActivity main = Robolectric.buildActivity(TocaoMainActivity.class, new Intent(app, TocaoMainActivity.class)).setup().get();
        main.findViewById(R.id.topCaptionTextView).performClick();
        Intent captions = shadowOf(main).getNextStartedActivity();
        assertEquals(AddCaptionActivity.class.getName(), captions.getComponent().getClassName());
        shadowOf(main).receiveResult(captions, Activity.RESULT_OK, new Intent().putExtra("top", "上班").putExtra("bottom", "好累"));
        main.findViewById(R.id.doneButton).performClick();
        // The share step shows the title field and the upload button on the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.name_et).getGlobalVisibleRect(new Rect()));
        assertTrue(main.findViewById(R.id.exitButton0).getGlobalVisibleRect(new Rect()));
        ((EditText) main.findViewById(R.id.name_et)).setText("周一");
        main.findViewById(R.id.exitButton0).performClick();

        Bitmap saved = BitmapFactory.decodeFile(new File(DownloadPathHelper.getWorkSaveDire(), "周一.jpg").getPath());
        assertEquals(main.findViewById(R.id.drawlayout).getWidth(), saved.getWidth());
        JobSupport.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureWhoseFileCannotBeWrittenIsNotShownAsSaved() throws Exception {
        JobSupport.app();
        TocaoMainActivity main = Robolectric.buildActivity(TocaoMainActivity.class, new Intent(app, TocaoMainActivity.class)).setup().get();
        main.findViewById(R.id.doneButton).performClick();
        // The works folder's place is taken by a file, so no work can be written in it.
        File works = new File(DownloadPathHelper.getWorkSaveDire());
        assertTrue(works.delete());
        new FileOutputStream(works).close();
        ((EditText) main.findViewById(R.id.name_et)).setText("周一");
        main.findViewById(R.id.exitButton1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A stored template (pictures in template/1), opened for editing from the maker's templates list as the code does. */
    /** Picks "take a photo" in the editor's photo dialog and returns the camera intent that it starts. */
    private static Intent openCamera(Activity editor) {
        editor.findViewById(R.id.photoButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takebtn).performClick();
        return shadowOf(editor).getNextStartedActivity();
    }

    /** The picture the camera hands back, as a file. */
    private File cameraPhoto() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return photo;
    }

    private Activity editStoredTemplate(TemplateDatabase store) throws Exception {
        return editStoredTemplate(store, false).get();
    }

    /** The same, for a template saved with the photo it was made from (fullPath.png) when withPhoto. */
    private ActivityController<TemplateEditorActivity> editStoredTemplate(TemplateDatabase store, boolean withPhoto) throws Exception {
        JobSupport.app();
        File dir = new File(Environment.getExternalStorageDirectory(), "template/1");
        dir.mkdirs();
        MaskTemplate stored = new MaskTemplate();
        for (String name : new String[]{"fullPath", "maskPath"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
            Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF000000);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        stored.fullPath = new File(dir, "fullPath.png").getPath();
        stored.maskPath = new File(dir, "maskPath.png").getPath();
        if (withPhoto) stored.imagePath = stored.fullPath;
        store.open();
        store.newTemplateInfo(stored);
        store.close();

        TocaoMainActivity main = Robolectric.buildActivity(TocaoMainActivity.class, new Intent(app, TocaoMainActivity.class)).setup().get();
        main.findViewById(R.id.templatesButton).performClick();
        Activity templates = Robolectric.buildActivity(MaskTemplatesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        templates.findViewById(R.id.editButton).performClick();
        GridView grid = templates.findViewById(R.id.pictureGridView);
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.editbtn).performClick();
        return Robolectric.buildActivity(TemplateEditorActivity.class, shadowOf(templates).getNextStartedActivity()).setup();
    }

    @Test
    public void anEditedTemplateIsSavedOverItsRowAndTheMakerReopensOnIt() throws Exception {
        TemplateDatabase store = new TemplateDatabase(app);
        Activity editor = editStoredTemplate(store);
        assertTrue(editor.findViewById(R.id.saveButton).getGlobalVisibleRect(new Rect()));
        editor.findViewById(R.id.saveButton).performClick();

        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(TocaoMainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String saved = back.getStringExtra("template");
        int width = editor.findViewById(R.id.templateRelativeLayout).getWidth();
        assertEquals(width, BitmapFactory.decodeFile(saved).getWidth());
        store.open();
        ArrayList<MaskTemplate> rows = store.getTemplateInfo();
        store.close();
        assertEquals(1, rows.size());
        assertEquals(saved, rows.get(0).fullPath);

        TocaoMainActivity main = Robolectric.buildActivity(TocaoMainActivity.class, back).setup().get();
        ImageView picture = main.findViewById(R.id.drawImageView);
        JobSupport.await(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == width);
        assertEquals(width, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aStoredTemplatesPhotoOpensInTheMaskEditor() throws Exception {
        // As in a later run of the app: no photo was picked in this one.
        EditMaskActivity.backgroundBitmap_ = null;
        Activity editor = editStoredTemplate(new TemplateDatabase(app), true).get();
        editor.findViewById(R.id.editMaskButton).performClick();
        Activity mask = Robolectric.buildActivity(EditMaskActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertTrue(((ImageView) mask.findViewById(R.id.backgroundImageView)).getDrawable() != null);
    }

    @Test
    public void aBackgroundPatternPickedForTheTemplateIsStoredWithIt() throws Exception {
        TemplateDatabase store = new TemplateDatabase(app);
        Activity editor = editStoredTemplate(store);
        editor.findViewById(R.id.backgroundButton).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        Activity background = Robolectric.buildActivity(SettingBackgroundActivity.class, pick).setup().get();
        background.findViewById(R.id.pattern02Layout).performClick();
        background.findViewById(R.id.closeButton).performClick();
        int wedges = TemplateEditorActivity.patternInfo_.count;
        assertTrue(wedges > 0);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        editor.findViewById(R.id.saveButton).performClick();

        store.open();
        ArrayList<MaskTemplate> rows = store.getTemplateInfo();
        store.close();
        assertEquals(wedges, rows.get(0).backgroundPatternInfo.count);
    }

    @Test
    public void aColourChangedAfterThePatternIsPickedGoesWithIt() throws Exception {
        Activity editor = editStoredTemplate(new TemplateDatabase(app));
        editor.findViewById(R.id.backgroundButton).performClick();
        Activity background = Robolectric.buildActivity(SettingBackgroundActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        background.findViewById(R.id.pattern02Layout).performClick();
        // The first colour, red at first, becomes yellow.
        background.findViewById(R.id.panelLayout4).performClick();
        background.findViewById(R.id.closeButton).performClick();
        assertEquals(Color.YELLOW, TemplateEditorActivity.patternInfo_.firstColor);
    }

    @Test
    public void aPhotoTakenForAStoredTemplateIsTheOneItIsSavedWith() throws Exception {
        TemplateDatabase store = new TemplateDatabase(app);
        ActivityController<TemplateEditorActivity> editing = editStoredTemplate(store, true);
        Activity editor = editing.get();
        Intent camera = openCamera(editor);
        File photo = cameraPhoto();
        // The camera covers the editor, which resumes with the photo.
        editing.pause();
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("captureString", photo.getPath()));
        editing.resume();
        editor.findViewById(R.id.saveButton).performClick();

        store.open();
        ArrayList<MaskTemplate> rows = store.getTemplateInfo();
        store.close();
        assertEquals(photo.getPath(), rows.get(0).imagePath);
    }

    @Test
    public void aMaskDrawnOnTheCameraPhotoIsStoredWithTheTemplate() throws Exception {
        TemplateDatabase store = new TemplateDatabase(app);
        Activity editor = editStoredTemplate(store);
        Intent camera = openCamera(editor);
        File photo = cameraPhoto();
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("captureString", photo.getPath()));

        editor.findViewById(R.id.editMaskButton).performClick();
        Activity mask = Robolectric.buildActivity(EditMaskActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertTrue(mask.findViewById(R.id.doneButton).getGlobalVisibleRect(new Rect()));
        mask.findViewById(R.id.doneButton).performClick();
        assertTrue(mask.isFinishing());
        Bitmap drawn = TemplateEditorActivity.maskBitmap_;
        editor.findViewById(R.id.saveButton).performClick();

        store.open();
        ArrayList<MaskTemplate> rows = store.getTemplateInfo();
        store.close();
        Bitmap stored = BitmapFactory.decodeFile(rows.get(0).maskPath);
        assertEquals(drawn.getWidth(), stored.getWidth());
        assertEquals(drawn.getHeight(), stored.getHeight());
    }
}
