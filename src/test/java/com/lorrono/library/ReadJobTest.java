package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.model.Recent;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.StorageManager;
import com.lorrono.library.view.ImageLinearLayout;
import com.lorrono.library.view.PicassoViewPager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Reading: the reader opens a chapter from the server and keeps where it stopped; its settings, chapter steps and the share of a page. */
@RunWith(RobolectricTestRunner.class)

public class ReadJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void aChapterLoadsItsPagesAndLeavingKeepsTheProgressInTheComicDatabase() {
        Intent intent = firstChapter();
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity reader = controller.get();
        JobSupport.await(() -> reader.pages.size() > 0);
        assertTrue(reader.pages.size() > 0);

        controller.pause();
        Recent recent = new ComicDatabase(reader).queryRecent(501);
        assertNotNull(recent);
        assertEquals(5011, recent.getSection_id());
    }

    @Test
    public void aPageThatFailedToLoadShowsItsReloadWhichLoadsItAgain() {
        ReadActivity reader = landscapeReader();
        JobSupport.await(() -> reader.getCurrentPager() != null
                && reader.getCurrentPager().getAdapter() instanceof PicassoViewPager.ImagePageAdapter);
        PicassoViewPager failed = reader.getCurrentPager();
        // The image loader tells the page its picture could not be fetched.
        failed.onLoadingFailed("", failed, new FailReason(FailReason.FailType.IO_ERROR, new IOException("offline")));
        ShadowLooper.idleMainLooper();
        // Its texts are drawn light on the reader's black page.
        for (int text : new int[]{R.id.place_holder, R.id.refresh, R.id.hint}) {
            assertTrue(Color.luminance(((TextView) failed.findViewById(text)).getCurrentTextColor()) > 0.5f);
        }
        failed.findViewById(R.id.refresh).performClick();
        JobSupport.await(() -> reader.getCurrentPager() != null
                && reader.getCurrentPager().getAdapter() instanceof PicassoViewPager.ImagePageAdapter);
        assertTrue(reader.getCurrentPager().getAdapter() instanceof PicassoViewPager.ImagePageAdapter);
    }

    @Test
    public void theFirstTapClosesTheHintAndATapInThePagesMiddleThenShowsTheMenu() {
        ReadActivity reader = landscapeReader();
        JobSupport.await(() -> reader.getCurrentPager() != null
                && reader.getCurrentPager().getAdapter() instanceof PicassoViewPager.ImagePageAdapter);
        View page = reader.findViewById(R.id.viewpager);
        tap(reader, page.getWidth() / 2f, page.getHeight() / 2f);
        assertEquals(View.GONE, reader.findViewById(R.id.viewRegionTips).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.title_bar).getVisibility());
        tap(reader, page.getWidth() / 2f, page.getHeight() / 2f);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.bottom_bar).getVisibility());
    }

    @Test
    public void aShareTargetGetsThePageOnShow() {
        ReadActivity reader = landscapeReader();
        JobSupport.await(() -> reader.shareBitmap() != null);
        reader.findViewById(R.id.share).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.share_layout).getVisibility());
        GridView targets = reader.findViewById(R.id.share_gridview);
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        Intent[] sheet = {null};
        JobSupport.await(() -> (sheet[0] = shadowOf(reader).getNextStartedActivity()) != null);
        Intent send = sheet[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    /** The reader's intent for comic 501's first chapter, from its start. */
    private static Intent firstChapter() {
        return new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("comic_id", "501").putExtra("section_id", "5011").putExtra("section_name", "1").putExtra("page", -1);
    }

    /** The reader on that chapter in its landscape mode (as its screen button leaves it), where pages turn one by one. */
    private static ReadActivity landscapeReader() {
        PreferenceUtil.putInt(RuntimeEnvironment.getApplication(), "screen_orientation_key", 1);
        return Robolectric.buildActivity(ReadActivity.class, firstChapter()).setup().get();
    }

    /** A finger's tap on the reader's window at x, y. */
    private static void tap(ReadActivity reader, float x, float y) {
        long now = SystemClock.uptimeMillis();
        reader.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        reader.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theReadersSettingsSavePageTurningTopToBottom() {
        Intent intent = firstChapter();
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        reader.findViewById(R.id.settings).performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReadSettingActivity.class.getName(), next.getComponent().getClassName());

        ReadSettingActivity settings = Robolectric.buildActivity(ReadSettingActivity.class, next).setup().get();
        settings.findViewById(R.id.setting_reader_port_mode).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, PreferenceUtil.getInt(settings, "read_port_mode_key"));
        assertEquals(View.GONE, settings.findViewById(R.id.setting_left_to_right_control).getVisibility());
    }

    @Test
    public void previousStopsAtTheFirstChapterAndNextOpensTheFollowingOne() {
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, new Intent().putExtra("id", "501")).setup().get();
        JobSupport.await(() -> new ComicDatabase(comic).hasVolume(5012));
        Intent intent = firstChapter();
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        JobSupport.await(() -> reader.pages.size() > 0);
        reader.findViewById(R.id.section_go_prev).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(reader.getString(R.string.reader_arrived_first_volume), ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.section_go_next).performClick();
        JobSupport.await(() -> "5012".equals(reader.sectionId));
        assertEquals("5012", reader.sectionId);
    }

    @Test
    public void aDividedDoublePageInTheListShowsEachHalfAsWideAsTheWholePage() throws IOException {
        doublePagesDownloaded();
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, firstChapter()).setup().get();
        JobSupport.await(() -> shownPage(reader, false) != null);
        int whole = shownPage(reader, false).getImageView().getLayoutParams().width;
        // The divide button splits the page in view.
        reader.findViewById(R.id.double_divide).performClick();
        JobSupport.await(() -> shownPage(reader, true) != null);
        assertEquals(whole, shownPage(reader, true).getImageView().getLayoutParams().width);
    }

    @Test
    public void theDivideButtonSplitsADoublePageAndTellsWhenItMergesItBack() throws IOException {
        doublePagesDownloaded();
        ReadActivity reader = landscapeReader();
        JobSupport.await(() -> reader.getCurrentPager() != null
                && reader.getCurrentPager().getAdapter() instanceof PicassoViewPager.ImagePageAdapter);
        reader.findViewById(R.id.double_divide).performClick();
        JobSupport.await(() -> reader.getCurrentPager().getAdapter().getCount() == 2);
        assertEquals(reader.getString(R.string.read_divide_hint), ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.double_divide).performClick();
        JobSupport.await(() -> reader.getCurrentPager().getAdapter().getCount() == 1);
        assertEquals(reader.getString(R.string.read_undivide_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(reader.getCurrentPager().hasDivided());
    }

    /** Comic 501's first chapter downloaded, each page a double page of 1200 x 900. */
    private static void doublePagesDownloaded() throws IOException {
        StorageManager storage = StorageManager.getInstance();
        File folder = new File(storage.getComicSectionFolder(
                storage.getStorageDirectories4Read(RuntimeEnvironment.getApplication())[0], "501", "5011"));
        folder.mkdirs();
        for (int page = 1; page <= 4; page++) {
            ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "reader-5011-" + page));
        }
    }

    /** The list's first page that shows its picture, split in two when split is true; else null. */
    private static ImageLinearLayout shownPage(ReadActivity reader, boolean split) {
        for (int i = 0; i < reader.listView.getChildCount(); i++) {
            ImageLinearLayout page = reader.listView.getChildAt(i).findViewById(R.id.image_layout);
            Drawable shown = page == null ? null : (split ? page.getImageView1() : page.getImageView()).getDrawable();
            if (shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null) {
                return page;
            }
        }
        return null;
    }
}
