package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.sky.manhua.maker.util.WorkFileUtil;
import com.telrivo.android.FactoryActivity;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.MubanActivity;
import com.telrivo.android.NaocanMakerActivity;
import com.telrivo.android.NaocanSaveActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The brain-hole maker (as the factory opens it): a template of the server's list opens in the
 * maker, the filled-in picture is saved as a work (in the app's own files when the shared storage is
 * unmounted, where its media scan and publishing find it); publishing it asks for the sign-in first.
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
