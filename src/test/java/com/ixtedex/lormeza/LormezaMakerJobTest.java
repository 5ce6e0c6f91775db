package com.ixtedex.lormeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.lormeza.draft.DraftStorage;
import com.ixtedex.lormeza.view.BubbleEditLayout;
import com.ixtedex.lormeza.view.LormezaMakerImage;
import com.sky.manhua.entity.LormezaMakerBean;
import com.sky.manhua.maker.util.DownloadPathHelper;
import com.sky.manhua.tool.DownloadPathUtils;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

/** The comic maker: a text typed in the editor lands on the board and the board is saved as a draft. */
@RunWith(RobolectricTestRunner.class)

public class LormezaMakerJobTest {
    @Test
    public void anAddedTextIsSavedInTheDraftWhenTheMakerStops() throws Exception {
        Application app = JobSupport.app();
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
    public void theBoardIsRebuiltWhenTheMakerIsRecreated() {
        Application app = JobSupport.app();
        ActivityController<LormezaMakerActivity> c = Robolectric.buildActivity(LormezaMakerActivity.class, new Intent(app, LormezaMakerActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A board with no item keeps its two blank pages.
        c.recreate();
        assertEquals(2, c.get().mContentLayout.getChildCount());
        for (String line : new String[] {"第一句", "第二句"}) {
            Intent text = new Intent().putExtra("text", line).putExtra("textColor", Color.BLACK).putExtra("textSize", 20f);
            c.get().onActivityResult(LormezaMakerActivity.REQUEST_CODE_TEXT, 1001, text);
        }
        shadowOf(Looper.getMainLooper()).idle();
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LormezaMakerActivity maker = c.get();
        assertEquals(2, maker.mContentLayout.getChildCount());
        assertEquals(2, maker.paperItems.size());
        assertTrue(maker.getMakerFileSystem() != null);
    }

    @Test
    public void previewStitchesThePagesIntoOneFileThatIsPublishedFrom() {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        Intent start = new Intent(app, LormezaMakerActivity.class).putExtra("group_id", "19");
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        maker.findViewById(R.id.preview_btn).performClick();
        JobSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);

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
        TextView message = publish.publishDialog.findViewById(R.id.tv_progress_msg);
        JobSupport.await(() -> message.getText().toString().startsWith("神作发布成功"));
        assertTrue(message.getText().toString().startsWith("神作发布成功"));
    }

    @Test
    public void aFacePickedFromACategoryIsPastedOnTheBoard() {
        Application app = JobSupport.app();
        Intent start = new Intent(app, LormezaMakerActivity.class).putExtra("group_id", "19");
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int before = maker.mFatherLayout.getChildCount();

        // Nothing in the code starts the category list; its answer goes back to the maker as the category request's.
        Intent categoryIntent = new Intent(maker, LormezaMakerCategoryActivity.class);
        LormezaMakerCategoryActivity categories = Robolectric.buildActivity(LormezaMakerCategoryActivity.class, categoryIntent).setup().get();
        ListView list = categories.findViewById(R.id.category_lv);
        JobSupport.await(() -> list.getAdapter().getCount() > 0);
        View cat = list.getAdapter().getView(1, null, list);
        assertEquals("Cats", ((TextView) cat.findViewById(R.id.title_tv)).getText().toString());
        cat.findViewById(R.id.item_layout).performClick();

        Intent facesIntent = shadowOf(categories).getNextStartedActivity();
        LormezaMakerFacesActivity faces = Robolectric.buildActivity(LormezaMakerFacesActivity.class, facesIntent).setup().get();
        GridView grid = faces.findViewById(R.id.face_gv);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_layout).performClick();
        String url = shadowOf(faces).getResultIntent().getStringExtra("imgurl");
        assertTrue(url.endsWith("/face-2-1.png"));

        shadowOf(categories).receiveResult(facesIntent, shadowOf(faces).getResultCode(), shadowOf(faces).getResultIntent());
        assertTrue(categories.isFinishing());
        maker.onActivityResult(LormezaMakerActivity.REQUEST_CODE_CATEGORY, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        JobSupport.await(() -> maker.mFatherLayout.getChildCount() > before);
        assertTrue(maker.paperItems.get(0) instanceof LormezaMakerImage);
        assertEquals(maker.mFatherLayout, ((View) maker.paperItems.get(0)).getParent());
        shadowOf(Looper.getMainLooper()).idle();
        // The face fills the maker's face frame (two fifths of the screen's width) without being blown up.
        Drawable face = ((ImageView) maker.paperItems.get(0)).getDrawable();
        assertTrue(face.getIntrinsicWidth() >= ApplicationContext.dWidth * 2 / 5);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void theRecommendedFaceSetsGetTheirOwnTabsInTheFacePanel() {
        Application app = JobSupport.app();
        // As MainTabHostActivity starts it for push type 29.
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class, new Intent(app, LormezaMakerActivity.class)).setup().get();
        JobSupport.await(() -> !maker.recommendSmilies.isEmpty());
        maker.findViewById(R.id.category_btn).performClick();
        JobSupport.await(() -> maker.findViewById(R.id.smilies_rl).getVisibility() == View.VISIBLE);

        ViewPager pager = maker.findViewById(R.id.smilies_content_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The collection, the recommended set and the settings tab.
        assertEquals(3, ((ViewGroup) maker.findViewById(R.id.smilies_tab_ll)).getChildCount());

        // The recommended set's tab shows its card with a download button that can be tapped (it starts the download service).
        ((ViewGroup) maker.findViewById(R.id.smilies_tab_ll)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView download = pager.getChildAt(1).findViewById(R.id.recommend_smilies_download);
        assertEquals("免费下载", download.getText().toString());
        assertTrue(download.isShown() && download.getHeight() > 0);
        download.performClick();
        View progress = pager.getChildAt(1).findViewById(R.id.download_progressbar);
        assertTrue(progress.isShown());
    }

    @Test
    public void theBubbleButtonOfATextsMenuPutsABubbleAroundItAndTakesItAway() {
        Application app = JobSupport.app();
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class, new Intent(app, LormezaMakerActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        maker.findViewById(R.id.add_text_btn).performClick();
        Intent text = new Intent().putExtra("text", "气泡里的话").putExtra("textColor", Color.BLACK).putExtra("textSize", 20f);
        shadowOf(maker).receiveResult(shadowOf(maker).getNextStartedActivity(), LormezaMakerActivity.REQUEST_CODE_TEXT, text);
        shadowOf(Looper.getMainLooper()).idle();
        BubbleEditLayout bubble = (BubbleEditLayout) maker.paperItems.get(0);
        // A new text shows its menu at once.
        TextView bubbleButton = maker.mFatherLayout.findViewById(R.id.bubble_btn);
        assertEquals("气泡", bubbleButton.getText().toString());

        bubbleButton.performClick();
        assertEquals(2, bubble.getItemType());
        assertEquals(2, bubble.getBean().getViewType());
        assertEquals(View.VISIBLE, bubble.getChildAt(0).getVisibility());
        bubbleButton = maker.mFatherLayout.findViewById(R.id.bubble_btn);
        assertEquals("取消气泡", bubbleButton.getText().toString());
        bubbleButton.performClick();
        assertEquals(1, bubble.getItemType());
        assertEquals(View.INVISIBLE, bubble.getChildAt(0).getVisibility());
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aPastedItemIsDraggedByTheFingerTurnedByItsTopRightCornerAndSavedWhereItStands() throws Exception {
        Application app = JobSupport.app();
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class, new Intent(app, LormezaMakerActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File picture = new File(app.getCacheDir(), "face.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap red = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        maker.onActivityResult(LormezaMakerActivity.REQUEST_CODE_CATEGORY, LormezaMakerActivity.REQUEST_CODE_CATEGORY,
                new Intent().putExtra("imgurl", "file://" + picture.getPath()));
        JobSupport.await(() -> !maker.paperItems.isEmpty() && ((View) maker.paperItems.get(0)).getWidth() > 0);
        LormezaMakerImage face = (LormezaMakerImage) maker.paperItems.get(0);
        int w = face.getWidth(), h = face.getHeight(), left = face.getLeft(), top = face.getTop();
        touch(face, MotionEvent.ACTION_DOWN, w / 2f, h / 2f);
        touch(face, MotionEvent.ACTION_MOVE, w / 2f + 50, h / 2f + 30);
        touch(face, MotionEvent.ACTION_UP, w / 2f + 50, h / 2f + 30);
        assertEquals(left + 50, face.getLeft());
        assertEquals(top + 30, face.getTop());

        touch(face, MotionEvent.ACTION_DOWN, w - 5, 5);
        touch(face, MotionEvent.ACTION_MOVE, w - 5, h - 5);
        touch(face, MotionEvent.ACTION_UP, w - 5, h - 5);
        face.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        // A quarter turn clockwise (stored as -270 or 90).
        assertEquals(90f, (face.getBean().getRotateValue() + 360) % 360, 1f);

        // The preview's picture shows the face where it stands on the first page (its picture inset by half the frame's margin).
        int[] onScreen = new int[2], page = new int[2];
        face.getLocationOnScreen(onScreen);
        maker.mContentLayout.getChildAt(0).getLocationOnScreen(page);
        maker.findViewById(R.id.preview_btn).performClick();
        JobSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        Bitmap comic = BitmapFactory.decodeFile(shadowOf(maker).getNextStartedActivity().getStringExtra("path"));
        int x = onScreen[0] - page[0] + LormezaMakerImage.AREA / 2, y = onScreen[1] - page[1] + LormezaMakerImage.AREA / 2;
        assertEquals(Color.RED, comic.getPixel(x + 2, y + 2));
        assertTrue(Color.RED != comic.getPixel(x - 2, y + 2));
    }

    @Test
    public void aCollectedFaceTappedInTheFacePanelIsPastedOnTheBoard() throws Exception {
        Application app = JobSupport.app();
        File collected = new File(DownloadPathUtils.getSmiliesCollectDire(), "mine.png");
        FileOutputStream out = new FileOutputStream(collected);
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class, new Intent(app, LormezaMakerActivity.class)).setup().get();
        maker.findViewById(R.id.category_btn).performClick();
        JobSupport.await(() -> maker.findViewById(R.id.smilies_rl).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();

        // The first page of 我的收藏: the add tile, then the collected face; a cell takes the tap on its whole square.
        GridView page = maker.findViewById(R.id.pager_grid);
        View tapArea = page.getChildAt(1).findViewById(R.id.smilies_selector_iv);
        assertTrue(tapArea.getHeight() > 0);
        tapArea.performClick();
        JobSupport.await(() -> !maker.paperItems.isEmpty());
        assertTrue(maker.paperItems.get(0) instanceof LormezaMakerImage);
    }
}
