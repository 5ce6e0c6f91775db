package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.gson.Gson;
import com.sky.manhua.entity.Muban;
import com.sky.manhua.maker.util.WorkFileUtil;
import com.sky.manhua.util.BitmapHolder;
import com.sky.manhua.view.LoadingDialog;
import com.telrivo.android.FactoryActivity;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.MubanActivity;
import com.telrivo.android.NaocanMakerActivity;
import com.telrivo.android.NaocanSaveActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The brain-hole maker (as the factory opens it): a template of the server's list opens in the
 * maker, the filled-in picture is saved as a work (in the app's own files when the shared storage is
 * unmounted, where its media scan and publishing find it); publishing it asks for the sign-in first. A field that
 * wraps leaves the fields below it in place; a work that cannot be written is reported and the wait ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the maker draws on an RGB_565 bitmap, which the legacy graphics cannot
public class NaocanJobTest {
    @Test
    public void aFilledTemplateIsSavedAndPublishingAsksForTheSignIn() {
        NaocanSaveActivity saving = saveScreen();
        saving.exitbutton1(null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String[] works = new File(WorkFileUtil.getWorkSaveDire()).list();
        assertTrue(works != null && works.length == 1 && works[0].endsWith("-周一.jpg"));

        saving.exitbutton0(null);
        assertEquals(LoginActivity.class.getName(), shadowOf(saving).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutExternalStorageTheWorkIsSavedInTheAppsOwnFiles() {
        NaocanSaveActivity saving = saveScreen();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        saving.exitbutton1(null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String[] works = saving.getFilesDir().list((dir, name) -> name.endsWith("-周一.jpg"));
        assertEquals(1, works.length);
        List<Intent> sent = shadowOf(saving.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(new File(saving.getFilesDir(), works[0])), sent.get(sent.size() - 1).getData());
    }

    @Test
    public void withoutExternalStorageTheWorkIsPublished() {
        JobSupport.signInOlder("alice", "alice123");
        NaocanSaveActivity saving = saveScreen();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        saving.exitbutton0(null);
        JobSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("神作已发布", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondFieldIsDrawnWhereItStandsBelowAWrappedFirstOne() {
        Application app = JobSupport.app();
        Muban muban = new Gson().fromJson("{\"id\": 303, \"title\": \"Two lines\", \"url\": \"" + ApiServer.url() + "/img/naocan-303.png\", \"list\": ["
                + "{\"x\": 0, \"y\": 50, \"font_color\": \"#000000\"}, {\"x\": 0, \"y\": 250, \"font_color\": \"#000000\"}]}", Muban.class);
        NaocanMakerActivity maker = Robolectric.buildActivity(NaocanMakerActivity.class, new Intent(app, NaocanMakerActivity.class).putExtra("muban", muban)).setup().get();
        FrameLayout picture = maker.findViewById(R.id.image_layout);
        JobSupport.await(() -> picture.getChildCount() > 2);
        String wide = "The words of this line are wider than the screen";
        ((EditText) picture.getChildAt(2)).setText(wide);
        maker.findViewById(R.id.save).performClick();
        Bitmap alone = BitmapHolder.yulanBitmap;
        ((EditText) picture.getChildAt(1)).setText(wide);
        maker.findViewById(R.id.save).performClick();
        Bitmap below = BitmapHolder.yulanBitmap;
        // Below the second field's top the picture is the same, however many lines the first one wraps to.
        int top = ((FrameLayout.LayoutParams) picture.getChildAt(2).getLayoutParams()).topMargin;
        assertTrue(Bitmap.createBitmap(alone, 0, top, alone.getWidth(), alone.getHeight() - top)
                .sameAs(Bitmap.createBitmap(below, 0, top, below.getWidth(), below.getHeight() - top)));
    }

    @Test
    public void aWorkThatCannotBeWrittenIsReportedAndTheWaitEnds() {
        NaocanSaveActivity saving = saveScreen();
        // 90 characters: with its time prefix the file name is longer than a file system takes.
        ((EditText) saving.findViewById(R.id.name_et)).setText("周一的早上我又迟到了十分钟".repeat(7).substring(0, 90));
        saving.exitbutton1(null);
        assertEquals("出错了！", ShadowToast.getTextOfLatestToast());
        boolean waited = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog) {
                waited = true;
                assertFalse(dialog.isShowing());
            }
        }
        assertTrue(waited);
    }

    /** Opens the first template of the server's list in the maker, fills it in and goes to the save screen, its name 周一. */
    private static NaocanSaveActivity saveScreen() {
        Application app = JobSupport.app();
        FactoryActivity factory = Robolectric.buildActivity(FactoryActivity.class).setup().get();
        factory.findViewById(R.id.naocan_btn).performClick();
        Intent templates = shadowOf(factory).getNextStartedActivity();
        assertEquals(MubanActivity.class.getName(), templates.getComponent().getClassName());

        MubanActivity muban = Robolectric.buildActivity(MubanActivity.class, templates).setup().get();
        GridView grid = muban.findViewById(R.id.muban_gv);
        JobSupport.await(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        Intent make = shadowOf(muban).getNextStartedActivity();
        assertEquals(NaocanMakerActivity.class.getName(), make.getComponent().getClassName());

        NaocanMakerActivity maker = Robolectric.buildActivity(NaocanMakerActivity.class, make).setup().get();
        FrameLayout picture = maker.findViewById(R.id.image_layout);
        JobSupport.await(() -> picture.getChildCount() > 1);
        ((EditText) picture.getChildAt(1)).setText("我太难了");
        maker.findViewById(R.id.save).performClick();
        Intent save = shadowOf(maker).getNextStartedActivity();
        NaocanSaveActivity saving = Robolectric.buildActivity(NaocanSaveActivity.class, save).setup().get();
        ((EditText) saving.findViewById(R.id.name_et)).setText("周一");
        return saving;
    }
}
