/*
 * Runs a comic-panel maker screen. It keeps a vertical stack of blank paper pages in
 * mContentLayout, and the movable image and text items that sit over them in the board
 * mFatherLayout. A hierarchy listener mirrors the board's items into paperItems, and the lock,
 * popup and bound-update loops walk that list. Stickers, camera shots, gallery or web pictures,
 * drawings and text bubbles arrive through onActivityResult, EventBus events or image-load
 * callbacks and are placed on the board. PreviewTask and ExportTask render each page with its
 * overlapping items into numbered PNGs off the UI thread, then stitch them into one output file,
 * while touchBlocked holds back input. Board state is kept as a JSON LormezaMakerBean in
 * DraftStorage, numbered by a counter in preferences, and restored from saved instance state or
 * the draft list.
 */
package com.ixtedex.lormeza;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.DownloadSmiliesActivity;
import com.telrivo.android.SimpleWebActivity;
import com.telrivo.android.SmiliesListSortActivity;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.customview.CameraPreviewView;
import com.telrivo.android.customview.CutAnimationView;
import com.telrivo.android.fragment.SmiliesFragment;
import com.telrivo.greendao.SmiliesDownloadInfo;
import com.telrivo.share.util.ClickGuard;
import com.google.gson.Gson;
import com.ixtedex.LormezaMakerBoard;
import com.ixtedex.ImageLockListener;
import com.ixtedex.MakerItem;
import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerState;
import com.ixtedex.lormeza.draft.DraftStorage;
import com.ixtedex.lormeza.upload.LormezaMakerZhugeCollectBean;
import com.ixtedex.lormeza.view.LormezaMakerImage;
import com.ixtedex.lormeza.view.LormezaMakerTextView;
import com.ixtedex.lormeza.view.BubbleEditLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sky.manhua.db.SmiliesDao;
import com.sky.manhua.entity.LormezaMakerBean;
import com.sky.manhua.entity.LormezaMakerImageViewBean;
import com.sky.manhua.entity.LormezaMakerTextViewBean;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.PublishFinish;
import com.sky.manhua.entity.RecommendSmiliesList;
import com.sky.manhua.entity.SmiliesListEntity;
import com.sky.manhua.log.Logger;
import com.sky.manhua.maker.util.DownloadPathHelper;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.BitmapUtils;
import com.sky.manhua.tool.DownloadProgressEvent;
import com.sky.manhua.tool.StorageDirs;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.view.DampHorizontalScrollView;
import com.sky.manhua.view.MakerScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;
import master.flame.danmaku.danmaku.loader.IllegalDataException;

/**
 * 爆漫制作器
 *
 */
public class LormezaMakerActivity extends BaseFragmentActivity implements View.OnClickListener, ImageLockListener {

	/**
	 * Key for the board bean's JSON in the saved instance state. restoreFromDraft reads an extra
	 * of the same literal name, so both paths share one value.
	 */
	public static final String INFO_KEY = "boardInfo";

    /**
     * When the maker_type extra equals this value the screen works on one square page. Add and
     * delete then grow or shrink that page in 10dp steps, the send button replaces preview and the
     * draft button is hidden.
     */
    private static final String DOUTU_TYPE = "doutu";
	/**
	 * The first switch in onActivityResult compares several of these codes with the result code,
	 * and the second compares this one with the request code. A new code must be added to the
	 * switch that matches how its screen reports back.
	 */
	public static final int GO_TO_NET_REQUEST = 1011;

    public static final int REQUEST_CODE_CATEGORY = 1002;
    public static final int REFRESH_SMILIES_LIST = 1111;
    public static final int REQUEST_CODE_TEXT = 1001;
    public static final int REQUEST_CODE_PAINT = 1003;
    public static final int REQUEST_CODE_IMAGE_CAMERA = 1005;
    public static final int REQUEST_CODE_IMAGE_PICK = 1006;
    public static final int REQUEST_CODE_IMAGE_ZOOM = 1007;
    public static final int REQUEST_CODE_TEXT_UPDATE = 1008;
    public static final int REQUEST_CODE_IMAGE_UPDATE = 1009;
    public static final int REQUEST_CODE_DRAFT = 1010;

    /**
     * Vertical offset below the current scroll position at which new text bubbles are placed: one
     * third of the screen width. Example: width 1080 gives 360. It is static, so it is computed
     * once when the class loads.
     */
    public static int imageDefaultY = ApplicationContext.dWidth / 3;
    /**
     * mContentLayout holds only the blank page ImageViews. mFatherLayout is the board that holds
     * the draggable items drawn over them. The export code walks both and matches them by their
     * tops.
     */
    public MakerScrollView mScrollLayout;
    public  LinearLayout mContentLayout;
    public  LormezaMakerBoard mFatherLayout;
    ImageButton categoryButton;
    public  View loadLayout;
    
    /**
     * Page size in pixels. onCreate sets it from the mode, and the doutu add and delete buttons
     * change it. It is static, so every instance and the export tasks share one value.
     */
    public static int mPaperHeight;
    public static int mPaperWidth;
    /**
     * Screen x of the page's left and right edge, handed to image items as their movement bounds.
     * Example: screen 1080 and a 20dp margin worth 60 px give width 1020, left 30 and right 1050.
     */
    private int paperLeft = 0;
    private int paperRight = 0;
    // 手绘图片的缓冲区
    public static Bitmap mDrawingBitmap;
    /**
     * Disk-only cache, RGB_565 and power-of-two downsampling. Used for recommended tab icons,
     * pasted stickers and images restored from a draft.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    private String groupId;
    /**
     * Replaced in onCreate by the maker_type extra, which may be null. Every check is written as
     * DOUTU_TYPE.equals(makerType), so null simply means the normal multi-page mode.
     */
    private String makerType = "lormeza";
    /**
     * -1 means no group chosen yet, 0 the collection tab, and any other value a sticker group id.
     * It is static; onCreate loads it from preferences and onDestroy writes it back.
     */
    private static int selectedSmiliesId = -1;

    Gson gson = new Gson();
    /**
     * Tool labels are added here when their buttons are pressed. Being a set, each label appears
     * once however often its tool is used.
     */
    Set<String> eventTags = new HashSet<String>();
    /**
     * Set by the PublishFinish event. From then on saveDraft does nothing, so the draft deleted on
     * publish is not written again by onStop or onDestroy.
     */
    boolean published = false;
    ClickGuard shareTool = new ClickGuard();

    /**
     * Recommended sticker groups from the server, minus those the user has already collected;
     * refreshSmiliesList removes those.
     */
    ArrayList<SmiliesListEntity.Smilies> recommendSmilies = new ArrayList<SmiliesListEntity.Smilies>();
    boolean smiliesLoading = false;
    /**
     * Each pair slides a bottom panel: show moves it from one full own height below its place up
     * to 0, and hide does the reverse. Durations and listeners are attached later, after the first
     * layout.
     */
    TranslateAnimation smiliesShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    TranslateAnimation smiliesHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    TranslateAnimation cameraShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    TranslateAnimation cameraHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

    /**
     * Records the tool or button behind the most recent add, such as text, drawing, gallery, web
     * or shutter.
     */
    int lastClickedId;
    // 触摸相关
    private float downX;
    /**
     * Raw press coordinates kept by handleTapOutside; onTouchEvent keeps its own integer pair
     * below.
     */
    private float downY;
    /**
     * Press position for onTouchEvent's 5dp tap test, separate from the 3dp test in
     * handleTapOutside.
     */
    private int downRawXInt;
    private int downRawYInt;
    /**
     * Items hand themselves in through the setters below before opening an editor. addTextBubble
     * and applyEditedImage then change that item when the editor returns.
     */
    private LormezaMakerTextView currentTextView;
    LormezaMakerImage currentImageView;

    private SharedPreferences preferences;

    // 记录bean数据并存入文件
	LormezaMakerBean makerBean;
    private Map<Integer, LormezaMakerTextViewBean> textBeanMap;
    private Map<Integer, LormezaMakerImageViewBean> imageBeanMap;
    /**
     * Page cap checked by addPaperPage. The toast text there hard-codes 8, so both must change
     * together.
     */
    public static int MAXPAGERNUM = 8;
    public static boolean isTouch = false;

    private TextView smiliesTitleText;
    private TextView hideSmiliesText;
    private TextView addSmiliesText;
    private TextView shareCollectText;
    private LinearLayout smiliesTabGroup;
    ViewPager smiliesPager;
    private LinearLayout smiliesTabLayout;
    LinearLayout smiliesPanel;
    DampHorizontalScrollView smiliesTabScroll;
    private Cursor mediaCursor;
    /**
     * Computed once when the class loads. It holds cut.png and the per-page PNG files that both
     * export tasks write and read back.
     */
    private static final String makerDir  = Environment.getExternalStorageDirectory() + File.separator + "lormeza" + File.separator + "maker";
    // 表情相关
    private ArrayList<SmiliesDownloadInfo> collectedSmilies;
    /**
     * Kept so that a new recommendation request and onDestroy can cancel the one in flight.
     */
    private UserApi.LoadTask recommendTask;
    RecommendSmiliesList recommendSmiliesList;
    /**
     * smiliesTabLeftX is the screen x of the add-sticker button, re-measured after every layout.
     * smiliesTabMaxX is the screen width less 50dp. selectedTabX is the last selected tab's screen
     * x, read later by posted scroll runnables.
     */
    int smiliesTabLeftX;
    int smiliesTabMaxX;
    int selectedTabX;
    // 摄像头相关
    ViewGroup cameraContainer;
    /**
     * The camera panel itself is bound in bindSmiliesViews; these fields are filled by
     * bindCameraViews.
     */
    View cameraPanel;
    View takePhotoButton;
    /**
     * Time of the last front/back switch or camera open; a switch is allowed only 3000 ms after
     * it.
     */
    private long lastCameraSwitchTime;
    /**
     * Codes compared with MakerItem.getItemType when saving a draft. saveDraft also stores type 2
     * as text.
     */
    private static final int IMAGE_ITEM_TYPE = 0;
    private static final int TEXT_ITEM_TYPE = 1;
    /**
     * 预览任务
     */
    private class PreviewTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * PreviewTask runs on an AsyncTask worker thread. For each page it draws the page, then
         * the board items that overlap it, and writes index.png; the last page also gets the
         * watermark. It then stitches all pages with writePreviewImage. An AsyncTask may execute
         * only once, so setLoadingPreview(false) replaces this instance after every run.
         */
        int resultOk = 0;
        int resultError = 1;

        @Override
        protected Integer doInBackground(Integer... imageIds) {
            // The finally block recycles whatever bitmap this variable holds when the loop ends or
            // throws.
            Bitmap waitToDealBitmap = null;
            try {
                // The child count is read on every pass, and the cancel check lets onDestroy stop
                // the loop between pages.
                for (int i = 0; i < mContentLayout.getChildCount(); i++) {
                    if (isCancelled()) {
                        break;
                    }
                    ImageView imageView = (ImageView) mContentLayout.getChildAt(i);
                    // Pages after the first overlap the one above by 2dp through a negative top
                    // margin, so every page but the last drops its bottom 2dp. Example: with 1dp
                    // as 3 px, a 544 px page is saved 538 px high, and the last stays 544.
                    int margin = AppUtils.dip2px(LormezaMakerActivity.this, 2);
                    // 最后一页不需要减去底部
                    if ((i == mContentLayout.getChildCount() -1)) {
                        margin = 0;
                    }
                    // Bitmap.createBitmap throws for a zero width or height, so an unlaid-out page
                    // ends in the catch and yields resultError.
                    waitToDealBitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight() - margin, Bitmap.Config.RGB_565);
                    if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                        Canvas waitTODrawCanvas = new Canvas(waitToDealBitmap);
                        // 先绘制自己的内容
                        imageView.draw(waitTODrawCanvas);
                        // 绘制叠加内容
                        drawOverlappingPages(imageView, waitTODrawCanvas, i);
                        // 保存照片
                        File file = new File(getPhotoSavePath(i));
                        // createNewFile returns false when the file exists, and FileOutputStream
                        // truncates it anyway, so each run overwrites the previous page files.
                        file.createNewFile();
                        FileOutputStream out = new FileOutputStream(file);
                        if (i == mContentLayout.getChildCount() -1) {
                            // Only the last page is replaced by the watermarked bitmap, so the
                            // mark ends at the bottom of the stitched image.
                            waitToDealBitmap = AppUtils.getNewWaterBitmap(waitToDealBitmap, LormezaMakerActivity.this,"telrivo");
                        }
                        // A failed encode closes the stream and returns at once, so later pages
                        // and the stitching are not produced.
                        if (!waitToDealBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            AppUtils.showToast("预览失败，可能由于SD卡空间不足");
                            out.close();
                            return resultError;
                        }
                        out.close();
                    } else {
                        return resultError;
                    }
                }
                // Reads back every index.png written above; it must come after the loop.
                writePreviewImage();
                return resultOk;
            } catch (Exception e) {
                // Any exception falls through to resultError below, including IllegalDataException
                // from a child that never draws.
                e.printStackTrace();
            } finally {
                if (waitToDealBitmap != null) {
                    waitToDealBitmap.recycle();
                }
            }
            return resultError;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer imageLength) {
            // The argument is the task's result code, not a length. Success hides the mask and
            // swaps in a fresh task before the preview screen opens.
            if (imageLength == resultOk) {
                setLoadingPreview(false);
                // 将保存的路径传递到预览界面
                Intent intent = new Intent(LormezaMakerActivity.this, MakerPreviewActivity.class);
                // Passes the fixed type 19, the stitched file path and the group id from the
                // launching intent.
                intent.putExtra("mMakerType", 19);
                intent.putExtra("path", DownloadPathHelper.getWorkSavePath(PREVIEWNAME));
                intent.putExtra("group_id", groupId);
                startActivity(intent);
            } else if (imageLength == resultError) {
                // The click listener was cleared when preview was tapped; restoring it here lets
                // the user try again.
                AppUtils.showToast("预览失败,请重试");
                setLoadingPreview(false);
                previewButton.setOnClickListener(LormezaMakerActivity.this);
            }
            super.onPostExecute(imageLength);
        }
    }

    /**
     * 保存路径
     */
    public static String PREVIEWNAME = "lormeza.png";

    /**
     * Creates the maker folder when needed and returns the fixed cut.png path. A camera result is
     * read from it, and applyEditedImage decodes the edited picture from it.
     */
    public static String getPathCutPhoto() {
        File file = new File(makerDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return makerDir + File.separator + "cut.png";
    }

    /**
     * Example: index 3 gives makerDir/3.png. Both tasks reuse the same names, so a later export
     * overwrites an earlier one.
     */
    public static String getPhotoSavePath(int index) {
        File file = new File(makerDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return makerDir + File.separator + index + ".png";
    }

    /**
     * 绘制重叠页面
     *
     * @param imageView
     * @param c
     * @param index
     * @throws IllegalDataException
     */
    private void drawOverlappingPages(ImageView imageView, Canvas c, int index) throws IllegalDataException {
        // 绘制自己和其他人重叠的部分
        // Tops in the frame that the pages and the board both fill: this runs on a task's thread, where
        // getLocationInWindow shares the window's one scratch array with the UI thread's location reads.
        int t = imageView.getTop();
        // Every board child whose vertical span crosses the page's [t, b) is rendered to its own
        // bitmap and drawn at its offset from the page top. The three tests catch a top inside the
        // page, a bottom inside it, or a child spanning the whole page. The comparisons are
        // strict, so a child that only touches an edge is skipped.
        int b = t + imageView.getHeight();
        Paint paint = new Paint();
        for (int j = 0; j < mFatherLayout.getChildCount(); j++) {
            View v = mFatherLayout.getChildAt(j);
            // Measured height is used, so the test follows the last measure pass rather than the
            // current layout bounds.
            int ct = v.getTop();
            int cb = ct + v.getMeasuredHeight();
            if ((ct > t && ct < b) || (cb > t && cb < b) || (ct < t && cb > b)) {
                // This is the child's top relative to the page top, in the frame's coordinates. It is
                // negative when the child starts above the page. Example: page top 400 and child
                // top 350 give -50, so the child's upper 50 px fall outside the canvas.
                int lt = ct - t;
                // ARGB_8888 keeps the transparent parts of the item transparent when it is laid
                // over the opaque page.
                Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas waitToDrawCanvans = new Canvas(bitmap);
                boolean waitToDrawCanvasFlag = false;
                int waitToDrawCanvasCount = 0;
                // Drawing is retried with a 50 ms sleep after each failure. On the 101st failure
                // IllegalDataException aborts the whole export, after about 100 sleeps or 5 s
                // spent on that child.
                while (!waitToDrawCanvasFlag) {
                    try {
                        v.draw(waitToDrawCanvans);
                        waitToDrawCanvasFlag = true;
                    } catch (Exception e) {
                        waitToDrawCanvasFlag = false;
                        waitToDrawCanvasCount++;
                        if (waitToDrawCanvasCount > 100) {
                            throw new IllegalDataException();
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // 裁剪2dp,让图片无上下重复显示
                int dpCount = AppUtils.dip2px(this, 2);
                // The save and restore pair confines the clip below to this one child. The 2dp
                // inset keeps items off the page frame: the sides always, the top only on the
                // first page and the bottom only on the last. Example: with dpCount 6 on a 1020 px
                // page, items show only between x 6 and 1014.
                c.save();
                if (index == 0) {
                    c.clipRect(new Rect(dpCount, dpCount, imageView.getWidth() - dpCount,
                            imageView.getHeight() + dpCount));
                } else if (index == mContentLayout.getChildCount() - 1) {
                    c.clipRect(new Rect(dpCount, -dpCount, imageView.getWidth() - dpCount, imageView.getHeight()
                            - dpCount));
                } else {
                    c.clipRect(new Rect(dpCount, -dpCount, imageView.getWidth() - dpCount, imageView.getHeight()
                            + dpCount));
                }
                // x is the child's left in board coordinates, used as it is; lt is its top
                // relative to the page.
                c.drawBitmap(bitmap, v.getLeft(), lt, paint);
                c.restore();
                bitmap.recycle();
            }
        }
    }

    /**
     * 绘制黏连页面
     *
     * @param imageView
     * @param c
     * @param index
     * @throws IllegalDataException
     */
    private void drawAdjacentPages(ImageView imageView, Canvas c, int index) throws IllegalDataException {
        // 绘制自己和其他人重叠的部分
        int t = imageView.getTop();
        // drawAdjacentPages uses the same overlap test as drawOverlappingPages, but clips to the
        // full page and shifts x by the horizontal gap around a page narrower than the board.
        // ExportTask uses it for the doutu page.
        int b = t + imageView.getHeight();
        Paint paint = new Paint();
        for (int j = 0; j < mFatherLayout.getChildCount(); j++) {
            View v = mFatherLayout.getChildAt(j);
            int ct = v.getTop();
            int cb = ct + v.getMeasuredHeight();
            if ((ct > t && ct < b) || (cb > t && cb < b) || (ct < t && cb > b)) {
                int lt = ct - t;
                Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas waitToDrawCanvans = new Canvas(bitmap);
                boolean waitToDrawCanvasFlag = false;
                int waitToDrawCanvasCount = 0;
                while (!waitToDrawCanvasFlag) {
                    try {
                        v.draw(waitToDrawCanvans);
                        waitToDrawCanvasFlag = true;
                    } catch (Exception e) {
                        waitToDrawCanvasFlag = false;
                        waitToDrawCanvasCount++;
                        if (waitToDrawCanvasCount > 100) {
                            throw new IllegalDataException();
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                c.save();
                c.clipRect(new Rect(0, 0, imageView.getWidth(), imageView.getHeight()));
                // Half of the screen width left over once the page and a 20dp margin are taken
                // out. Example: screen 1080, page 600 and 20dp of 60 px give 210, so a child at
                // left 300 is drawn at x 90.
                int xpadding = (ApplicationContext.dWidth - mPaperWidth - AppUtils.dip2px(20.0f)) / 2;
                c.drawBitmap(bitmap, v.getLeft() - xpadding, lt, paint);
                c.restore();
                bitmap.recycle();
            }
        }
    }

    // 生成用于发送的图片
    private class ExportTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * ExportTask makes the image that is sent back to the caller. Pages are saved at full
         * height, without trimming or watermark, and stitched by writeSendImage. Like PreviewTask
         * it can run once, and setSendingProgress(false) replaces it.
         */
        int resultOk = 0;
        int resultError = 1;

        @Override
        protected Integer doInBackground(Integer... imageIds) {
            Bitmap waitToDealBitmap = null;
            try {
                for (int i = 0; i < mContentLayout.getChildCount(); i++) {
                    // 当任务取消后停止操作
                    if (isCancelled()) {
                        break;
                    }
                    ImageView imageView = (ImageView) mContentLayout.getChildAt(i);
                    // Pages are kept at full height here, unlike PreviewTask, because
                    // writeSendImage does not subtract the 2dp overlap.
                    waitToDealBitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.RGB_565);
                    if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                        Canvas waitTODrawCanvas = new Canvas(waitToDealBitmap);
                        // 绘制自己的内容
                        imageView.draw(waitTODrawCanvas);
                        // 绘制相互叠加部分
                        drawAdjacentPages(imageView, waitTODrawCanvas, i);
                        // 保存照片
                        File file = new File(getPhotoSavePath(i));
                        file.createNewFile();
                        FileOutputStream out = new FileOutputStream(file);
                        // A failed encode only shows a toast. The loop goes on and the stitching
                        // later reads whatever the file holds.
                        if (!waitToDealBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            AppUtils.showToast("生成图片失败，可能由于SD卡空间不足");
                        }
                        out.close();
                    } else {
                        return resultError;
                    }
                }
                writeSendImage();
                return resultOk;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (waitToDealBitmap != null) {
                    waitToDealBitmap.recycle();
                }
            }
            return resultError;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer imageLength) {
            // Success returns the output path under EXTRA_RETURN_RESULT with RESULT_OK and
            // finishes, so the caller receives the file rather than a preview screen.
            if (imageLength == resultOk) {
                setSendingProgress(false);
                // 返回生成图片的路径
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, DownloadPathHelper.getWorkSavePath(PREVIEWNAME));
                setResult(RESULT_OK, intent);
                finish();
            } else if (imageLength == resultError) {
                AppUtils.showToast("生成图片失败,请重试");
                setSendingProgress(false);
                sendButton.setOnClickListener(LormezaMakerActivity.this);
            }
            super.onPostExecute(imageLength);
        }
    }

    /**
     * 删除页面，收起后删除View
     */
    private void removeLastPaper() {
        // 收起动画
        collapseLastPaper();
        // The page is removed only when the collapse animation ends, so the count still includes
        // it here: 2 means one page will remain, and delete is hidden.
        addPaperButton.setVisibility(View.VISIBLE);
        if (mContentLayout.getChildCount() == 2) {
            deletePaperButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 增加空白纸片
     */
    private void addBlankPaper() {
        // Pages added at startup, on draft restore and on resume do not auto-scroll; only the add
        // button asks for that.
        addPaperPage(false);
    }

    /**
     * 添加页面用于制作
     */
    private void addPaperPage(boolean autoScroll) {
        // More than 7 pages means 8 exist already, so only the toast is shown.
        if (mContentLayout.getChildCount() > MAXPAGERNUM - 1) {
            AppUtils.showToast("最多只能有8格");
        } else {
            ImageView imageView = new ImageView(this);
            // Doutu pages and normal pages use different backgrounds.
            if (DOUTU_TYPE.equals(makerType)) {
                imageView.setBackgroundResource(R.drawable.lormeza_maker_layout_bg_doutu);
            } else {
                imageView.setBackgroundResource(R.drawable.lormeza_maker_layout_bg);
            }
            // 纸张尺寸
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mPaperWidth, mPaperHeight);
            // Each page is centred in the vertical layout at the current mPaperWidth by
            // mPaperHeight.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(layoutParams);
            // 未达到最大页数时才添加
            if (mContentLayout.getChildCount() < MAXPAGERNUM) {
                mContentLayout.addView(imageView);
                // 如果页面多于1页
                if (mContentLayout.getChildCount() > 1) {
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    // Every page after the first moves up 2dp to overlap the one above;
                    // PreviewTask and writePreviewImage subtract this overlap.
                    layoutParams2.topMargin = -AppUtils.dip2px(this, 2);
                    imageView.setLayoutParams(layoutParams2);
                }

                // A single normal page cannot be deleted. In doutu mode delete shrinks the page,
                // so the button stays visible there.
                if (mContentLayout.getChildCount() == 1 && !DOUTU_TYPE.equals(makerType)) {
                    deletePaperButton.setVisibility(View.INVISIBLE);
                } else if (deletePaperButton.getVisibility() == View.INVISIBLE) {
                    deletePaperButton.setVisibility(View.VISIBLE);
                }
                Logger.i("getHeight", "mContentLayout.getHeight()=" + mContentLayout.getHeight());
                // Every item may now move over the full stack. Example: 3 pages of 544 px give a
                // maximum height of 1632.
                for (MakerItem makerItem : paperItems) {
                    makerItem.setMaxWidth(mPaperWidth);
                    makerItem.setMaxHeight(mPaperHeight * mContentLayout.getChildCount());
                }
                // 当内容高度超出可见区域时滚动到底部
                if (autoScroll) {
                    // Space left on the screen after the top bar, bottom bar, all pages and the
                    // footer. Example: 1920 − 150 − 180 − 3×544 − 100 = −142, so the scroll to the
                    // bottom is posted.
                    int stateBarHeight = AppUtils.getScreenHeight(LormezaMakerActivity.this) - findViewById(R.id.top_layout).getHeight()
                            - findViewById(R.id.bottom_layout).getHeight() - mContentLayout.getChildCount() * mPaperHeight
                            - findViewById(R.id.foot_view).getHeight();
                    if (stateBarHeight < 0) {
                        mScrollLayout.postDelayed(scrollDownTask, 0);
                    }
                }
            }
        }
    }

    /**
     * 收起最后一页
     */
    private void collapseLastPaper() {
        // The last page becomes invisible at once but keeps its space. Its layout height then
        // shrinks to 0 over 200 ms, and the view is removed at the end, when items get their
        // smaller movement bound.
        final View lastPaper = mContentLayout.getChildAt(mContentLayout.getChildCount() - 1);
        lastPaper.setVisibility(View.INVISIBLE);
        ValueAnimator animator = new ValueAnimator();
        // The "height" value is not bound to any object; the update listener reads it by name and
        // applies it to the layout params.
        animator.setValues(PropertyValuesHolder.ofFloat("height", mPaperHeight, 0.0f));
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mContentLayout.removeView(lastPaper);
                for (MakerItem makerItem : paperItems) {
                    makerItem.setMaxHeight(mPaperHeight * mContentLayout.getChildCount());
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lastPaper.getLayoutParams();
                params.height = (int) ((Float) animation.getAnimatedValue("height")).floatValue();
                lastPaper.setLayoutParams(params);
            }
        });
        animator.start();
    }

    // 表情
    final void initSmiliesAnimations() {
        // initSmiliesAnimations is called once, from the first global layout in bindViews. Show
        // makes the panel visible as it starts and gives the scroll view its bottom margin at the
        // end. Hide clears both at the end.
        smiliesShowAnim.setDuration(200);
        smiliesShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                smiliesPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                adjustScrollBottomMargin(0);
            }
        });
        smiliesHideAnim.setDuration(200);
        smiliesHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                smiliesPanel.setVisibility(View.GONE);
                adjustScrollBottomMargin(1);
            }
        });
    }

    /**
     * The callback replaces the list only when the response carries face groups, so a failure or
     * an empty answer keeps the tabs shown now.
     */
    private void loadRecommendSmilies() {
        final UserApi.LoadCallback<RecommendSmiliesList> callback = new UserApi.LoadCallback<RecommendSmiliesList>() {
            @Override
            public void onSuccess(RecommendSmiliesList data) {
                // Only a response with face groups replaces the list; the tabs and pages are
                // redrawn with it.
                if (data != null && data.face_groups != null) {
                    recommendSmiliesList = data;
                    // The groups are copied into recommendSmilies so that refreshSmiliesList can
                    // remove collected ones without changing recommendSmiliesList.
                    recommendSmilies.clear();
                    for (int i = 0; i < recommendSmiliesList.face_groups.size(); i++) {
                        recommendSmilies.add(recommendSmiliesList.face_groups.get(i));
                    }
                    refreshSmiliesList();
                }
            }

            @Override
            public void onFailure(String msg) {}

            @Override
            public void onNoData() {}
        };

        // 获取推荐表情
        if (recommendTask != null) {
            // Cancels a request still in flight, so a late answer cannot overwrite the newer one.
            recommendTask.cancel(true);
        }
        recommendTask = new UserApi().loadRecommendSmiliesInfo(MUrl.getRecommendSmiliesUrl(), callback);

    }

    /**
     * Pager pages are ordered 0 for the collection, 1..C for collected groups and C+1..C+R for
     * recommended ones. The tab strip has one more tab at C+R+1 that opens the sort screen.
     * Example: C=2 and R=3 give pages 0–5 and tabs 0–6.
     */
    final void refreshSmiliesList() {
        // 已收藏的表情查询
        collectedSmilies = (ArrayList<SmiliesDownloadInfo>) SmiliesDao.querySmiliesLoadFinishedList(this);
        // 已收藏的组包部分不显示
        for (int i = recommendSmilies.size() - 1; i >= 0; i--) {
            // The outer loop runs backwards, so removing index i does not shift groups not yet
            // checked.
            for (int j = 0; j < collectedSmilies.size(); j++) {
                if (recommendSmilies.get(i).id == collectedSmilies.get(j).getSmilies_id().intValue()) {
                    recommendSmilies.remove(i);
                    break;
                }
            }
        }
        // 绘制表情栏
        smiliesTabLayout.removeAllViews();
        // The +2 covers the collection tab at the front and the settings tab at the end.
        for (int i = 0; i < collectedSmilies.size() + recommendSmilies.size() + 2; i++) {
            // The settings tab is text drawn with the icon font and has its own listener, so it
            // never maps to a pager page.
            if (i == collectedSmilies.size() + recommendSmilies.size() + 1) {
                TextView textView = new TextView(this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dip2px(this, 40), AppUtils.dip2px(this, 40)));
                textView.setPadding(AppUtils.dip2px(this, 3), AppUtils.dip2px(this, 3), AppUtils.dip2px(this, 3), AppUtils.dip2px(this, 3));
                textView.setGravity(Gravity.CENTER);
                textView.setText(R.string.icons_setting);
                textView.setTextColor(Color.parseColor("#FF4050"));
                textView.setTextSize(22);
                textView.setTypeface(ApplicationContext.mIconfont);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LormezaMakerActivity.this, SmiliesListSortActivity.class);
                        startActivityForResult(intent, REFRESH_SMILIES_LIST);
                    }
                });
                smiliesTabLayout.addView(textView);
            } else {
                ImageView smiliesBtn = new ImageView(this);
                smiliesBtn.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dip2px(this, 40), AppUtils.dip2px(this, 40)));
                smiliesBtn.setBackgroundResource(R.drawable.smilies_btn_selector);
                smiliesBtn.setPadding(AppUtils.dip2px(this, 9), AppUtils.dip2px(this, 9), AppUtils.dip2px(this, 9), AppUtils.dip2px(this, 9));
                // Tab 0 is the collection. If the saved id is in neither list, for example a group
                // deleted since the last visit, the choice falls back to 0.
                if (i == 0) {
                    smiliesBtn.setImageResource(R.drawable.smilies_collect_icon);
                    ArrayList<Integer> collectedSmiliesId = new ArrayList<Integer>();
                    for (int j = 0; j< collectedSmilies.size(); j++) {
                        collectedSmiliesId.add(collectedSmilies.get(j).getSmilies_id());
                    }
                    ArrayList<Integer> recommendSmiliesId = new ArrayList<Integer>();
                    for (int j = 0; j < recommendSmilies.size(); j++) {
                        recommendSmiliesId.add(recommendSmilies.get(j).id);
                    }
                    if (selectedSmiliesId != -1 && !collectedSmiliesId.contains(selectedSmiliesId) && !recommendSmiliesId.contains(selectedSmiliesId)) {
                        selectedSmiliesId = 0;
                    }
                    // -1 (nothing chosen yet) and 0 both mark the collection tab as selected.
                    if (selectedSmiliesId ==-1 || selectedSmiliesId == 0) {
                        smiliesBtn.setSelected(true);
                    }
                    shareCollectText.setVisibility(View.VISIBLE);
                    smiliesTitleText.setText("我的收藏");
                } else if (i < collectedSmilies.size() + 1) {
                    // Collected group i sits at tab i, so the list index is i−1.
                    if (selectedSmiliesId == collectedSmilies.get(i-1).getSmilies_id()) {
                        smiliesBtn.setSelected(true);
                    }
                    // Collected icons load from a local file path, and recommended icons from
                    // their URL with the shared options.
                    ImageLoader.getInstance().displayImage("file://" + collectedSmilies.get(i-1).getIcon_url(), smiliesBtn);
                } else {
                    if (selectedSmiliesId == recommendSmilies.get(i-collectedSmilies.size()-1).id) {
                        smiliesBtn.setSelected(true);
                    }
                    // Recommended group i sits at tab i, so its index in recommendSmilies is
                    // i−C−1.
                    ImageLoader.getInstance().displayImage(recommendSmilies.get(i-collectedSmilies.size()-1).icon, smiliesBtn, imageOptions);
                }
                // The tab index stored in the tag is also the pager page it opens.
                smiliesBtn.setTag(R.string.image_index, i);
                smiliesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag(R.string.image_index);
                        // The check keeps a tab from selecting a page past the adapter's count.
                        if (index < smiliesPager.getAdapter().getCount()) {
                            for (int j = 0; j < smiliesTabLayout.getChildCount(); j++) {
                                smiliesTabLayout.getChildAt(j).setSelected(false);
                            }
                            v.setSelected(true);
                            smiliesPager.setCurrentItem(index);
                        }
                    }
                });
                smiliesTabLayout.addView(smiliesBtn);
            }
        }
        // A new adapter is built on every refresh, because the list sizes behind getCount may have
        // changed.
        smiliesPager.setAdapter(new SmiliesPagerAdapter(getSupportFragmentManager()));
        smiliesPager.setOnPageChangeListener(new SmiliesOnPageChangeListener());
        // Restores the page for the saved id. 0 gives page 0, and -1 gives page 1 when a collected
        // group exists, otherwise 0. Any other id gives its matching page. Example: C=2 and the
        // second recommended group give page 4. When nothing matches, the pager stays on the new
        // adapter's first page.
        for (int i=0; i<collectedSmilies.size()+recommendSmilies.size()+1;i++) {
            if (i == 0) {
                if (selectedSmiliesId == 0) {
                    smiliesPager.setCurrentItem(0);
                    break;
                } else if (selectedSmiliesId == -1) {
                    if (collectedSmilies.size() > 0) {
                        smiliesPager.setCurrentItem(1);
                    } else {
                        smiliesPager.setCurrentItem(0);
                    }
                    break;
                }
            } else if (i < collectedSmilies.size() + 1) {
                if (selectedSmiliesId == collectedSmilies.get(i-1).getSmilies_id()) {
                    smiliesPager.setCurrentItem(i);
                    break;
                }
            } else {
                if (selectedSmiliesId == recommendSmilies.get(i-collectedSmilies.size()-1).id) {
                    smiliesPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Binds the sticker panel. It must run before refreshSmiliesList, which fills the tab strip,
     * pager and title bound here. The hide listener also reads categoryButton, which bindViews
     * binds first.
     */
    private void bindSmiliesViews() {
        smiliesPanel = (LinearLayout) findViewById(R.id.smilies_rl);
        smiliesTitleText = (TextView) findViewById(R.id.title_smilies_tv);
        hideSmiliesText = (TextView) findViewById(R.id.hide_smilies_tv);
        hideSmiliesText.setTypeface(ApplicationContext.mIconfont);
        hideSmiliesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏底部表情栏
                setSmiliesPanelHidden(true);
                categoryButton.setSelected(false);
            }
        });
        shareCollectText = (TextView) findViewById(R.id.share_my_collect_smilies);
        shareCollectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LormezaMakerActivity.this, BmMakerEnjoyUploadActivity.class);
                startActivity(intent);
            }
        });
        smiliesTabGroup = (LinearLayout) findViewById(R.id.radiogroup_smilies);
        smiliesPager = (ViewPager) findViewById(R.id.smilies_content_view_pager);
        addSmiliesText = (TextView) findViewById(R.id.add_smilies_tv);
        addSmiliesText.setTypeface(ApplicationContext.mIconfont);
        addSmiliesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LormezaMakerActivity.this, DownloadSmiliesActivity.class);
                startActivityForResult(intent, REFRESH_SMILIES_LIST);
            }
        });
        // The value taken here is replaced by the global layout listener below after each layout
        // pass.
        int[] location = new int[2];
        addSmiliesText.getLocationOnScreen(location);
        smiliesTabLeftX = location[0];
        // Right limit for a selected tab, 50dp short of the screen edge; onPageSelected scrolls
        // when a tab goes past it.
        smiliesTabMaxX = ApplicationContext.dWidth - AppUtils.dip2px(this, 50);
        smiliesTabScroll = (DampHorizontalScrollView) findViewById(R.id.tab_smilies_scrollview);
        smiliesTabLayout = (LinearLayout) findViewById(R.id.smilies_tab_ll);
        // This listener is never removed, so the left edge is re-read after every layout of the
        // panel.
        smiliesPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 布局完成后重新记录表情栏起始位置
                int[] location = new int[2];
                addSmiliesText.getLocationOnScreen(location);
                smiliesTabLeftX = location[0];
            }
        });
        cameraPanel = findViewById(R.id.rl_lormeza_maker_camera);
    }

    /**
     * 新建图片控件
     *
     */
    private ImageView newImageItem(int viewType) {
        // The shared counter rises before each new item, so ids start at 1 on a new board.
        // saveDraft stores it and resumeMaker restores it, so ids keep rising after a resume.
        viewIndex++;
        LormezaMakerImage imageView = new LormezaMakerImage(this, viewIndex);
        return imageView;
    }

    private BubbleEditLayout newBubbleItem() {
        // Bubbles take their ids from the same counter as images, so text and image items never
        // share an id.
        viewIndex++;
        return new BubbleEditLayout(this, viewIndex);
    }

    public void addViewToBoard(View v) {
        // Adding to the board fires hierarchyListener, which puts a MakerItem into paperItems.
        mFatherLayout.addView(v);
    }

    /**
     * Last text colour and size used; passed to the text editor as defaults and updated by
     * addTextBubble.
     */
    private int textColor = Color.parseColor("#000000");
    private float textSize = 20.0f;

    private String joinEventTags() {
        // Concatenates the tags in HashSet order, which is not the order the tools were used.
        StringBuilder sb = new StringBuilder();
        for (String tag : eventTags) {
            sb.append(tag);
        }
        return sb.toString();
    }

    final float getBoardCenterX() {
        // Half the content width, computed in int before widening. Example: 1020 gives 510.0.
        return (mContentLayout.getRight() - mContentLayout.getLeft()) / 2;
    }

    final Point nextPastePoint() {
        // Paste positions cascade. The first call, a scroll of more than 100dp since the last
        // paste, or an unset point starts again at (5dp, 5dp). Otherwise the point steps 10dp
        // right and down. Past three quarters of the screen width x returns to 5dp and y moves
        // down another 10dp. The same Point object is returned every time, so callers must read it
        // at once.
        if (lastScrollY == -1) {
            lastScrollY = mScrollLayout.getCurrentScrollY();
        }
        int senceDelta = Math.abs(mScrollLayout.getCurrentScrollY() - lastScrollY);
        if (touchPoint.x == -1 || touchPoint.y == -1 || senceDelta > AppUtils.dip2px(this, 100)) {
            touchPoint.x = AppUtils.dip2px(this, 5);
            touchPoint.y = AppUtils.dip2px(this, 5);
        } else {
            int nextX = touchPoint.x + AppUtils.dip2px(this, 10);
            int nextY = touchPoint.y + AppUtils.dip2px(this, 10);
            // Example: with 1dp as 3 px on a 1080 screen the limit is 810, so x goes 15, 45, 75
            // and so on until the next step would pass 810.
            if (nextX > (ApplicationContext.dWidth / 4) * 3) {
                touchPoint.x = AppUtils.dip2px(this, 5);
                touchPoint.y += AppUtils.dip2px(this, 5) * 2;
            } else {
                touchPoint.x = nextX;
                touchPoint.y = nextY;
            }
        }
        // Stores the scroll position so the next call can measure how far the board has moved.
        lastScrollY = mScrollLayout.getCurrentScrollY();
        return touchPoint;
    }

    private void onCameraReset() {}

    private boolean isCameraDisabled() {
        return false;
    }

    /**
     * Always returns false, so openCameraPanel always goes on to create the camera.
     */
    final boolean isDeviceBlacklisted() {
        String hardWare = Build.BOARD;
        String brand = Build.BRAND;
        int SDKVersion = Build.VERSION.SDK_INT;
        return false;
    }

    private ImageButton cameraButton;
    private ImageButton addTextButton;
    private ImageButton drawButton;
    private View draftButton;

    /**
     * Flash mode read from preferences in bindCameraViews; passed into each new camera preview and
     * updated by the flash switch.
     */
    int flashMode;

    // 点击画板空白处时弹出表情栏
    private void handleTapOutside(MotionEvent ev) {
        // handleTapOutside sees every touch before normal dispatch. A tap that moves under 3dp and
        // lands on empty board space opens the sticker panel. Both panels must be closed, no item
        // popup may be open, and the tap must be below the top bar and above the end of the board.
        try {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 如果弹出了菜单,禁用其他功能
                if (mScrollLayout.getPopWindow() != null && mScrollLayout.getPopWindow().isShown()) {
                    break;
                }
                float upX = ev.getRawX();
                float upY = ev.getRawY();
                // x must move strictly less than 3dp, while y may move up to exactly 3dp.
                if ((Math.abs(upX - downX) < AppUtils.dip2px(this, 3))
                        && (Math.abs(upY - downY) <= AppUtils.dip2px(this, 3))) {
                    if ((cameraPanel.getVisibility() == View.GONE)
                            && (smiliesPanel.getVisibility() == View.GONE)) {
                        // 判断点击位置是否在范围内
                        int[] location = new int[2];
                        mScrollLayout.getLocationInWindow(location);
                        // Bottom limit is the lower of the scroll view's and the content's bottom,
                        // each 5dp short. Example: scroll top 150 and height 1500 with a 15 px
                        // inset give 1635.
                        int bottomY = location[1] + mScrollLayout.getHeight() - AppUtils.dip2px(this, 5);
                        int[] lc = new int[2];
                        mContentLayout.getLocationInWindow(lc);
                        int contentBottomY = lc[1] + mContentLayout.getHeight() - AppUtils.dip2px(this, 5);
                        // The top limit is a 50dp bar plus the status bar height.
                        if (!(upY < AppUtils.dip2px(this, 50) + AppUtils.getStatusBarHeight(this))
                                && !(upY > Math.min(bottomY, contentBottomY))) {
                            // 点击对象范围
                            boolean hasTouch = false;
                            // A tap inside the unrotated screen rectangle of any item counts as
                            // touching that item, so the panel stays closed.
                            for (MakerItem makerItem : paperItems) {
                                View v = (View) makerItem;
                                int[] location2 = new int[2];
                                v.getLocationOnScreen(location2);
                                int x = location2[0];
                                int y = location2[1];
                                Rect rect = new Rect(x, y, x + v.getWidth(), y + v.getHeight());
                                if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                                    hasTouch = true;
                                    break;
                                }
                            }
                            if (!hasTouch) {
                                // The category button is selected too, so its next tap closes the
                                // panel.
                                setSmiliesPanelHidden(false);
                                categoryButton.setSelected(true);
                            }
                        }
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // handleTapOutside runs before the block check, so a tap can open the panel while an
        // export mask is up. All other events are swallowed while touchBlocked is set, and an
        // exception also counts the event as consumed.
        try {
            handleTapOutside(ev);
            if (!touchBlocked.get()) {
                return super.dispatchTouchEvent(ev);
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The bean is written only when the board holds more than one child. Its maps reflect the
        // last saveDraft, because this method does not refresh them.
        super.onSaveInstanceState(outState);
        saveBoardState(outState);
    }

    private void saveBoardState(Bundle outState) {
        Gson gson = new Gson();
        if (mFatherLayout.getChildCount() > 1 && makerBean != null) {
            outState.putString(INFO_KEY, gson.toJson(makerBean));
        }
    }

    // 记录点击的位置， 以便接下来如果有新加入的模块不会突兀
    Point touchPoint = new Point(-1, -1);
    /**
     * -1 marks both this and touchPoint as unset, which makes nextPastePoint start fresh.
     */
    int lastScrollY = -1;

    private void writePreviewImage() throws Exception {
        // writePreviewImage stitches the page files one below another into one image. The height
        // subtracts the 2dp overlap once per join to match the trimmed files, and adds room for
        // the watermark when enabled. If the untrimmed total would pass MAX_BITMAP_HEIGHT,
        // everything is scaled down evenly first.
        int paperCount = mContentLayout.getChildCount();
        // 页面间重叠的高度
        int margin = AppUtils.dip2px(this, 2);
        //计算底部水印高度bottomHeight
        float bottomHeight;
        // The bundled drawable is loaded by its numeric resource id only to read its height, then
        // recycled.
        if (Constant.MAKER_ADD_WATER) {
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync("drawable://2130839086");
            bottomHeight = bitmap.getHeight();
            bitmap.recycle();
        } else {
            bottomHeight = 0f;
        }
        // Page 0's file gives the output width; all pages share the paper width.
        Bitmap baseBitmap= ImageLoader.getInstance().loadImageSync("file://" + getPhotoSavePath(0));
        float maxWidth = baseBitmap.getWidth();
        baseBitmap.recycle();
        Paint paint = new Paint();
        Matrix m = new Matrix();
        // Example: 3 pages of 544 px with a 6 px overlap give 1632 − 12 = 1620.
        int realHeight = mPaperHeight*paperCount - margin*(paperCount-1);
        Bitmap newBmp;
        // 如果组包后的图片超出限制的值，则等比例缩放
        if (mPaperHeight*paperCount + (int) bottomHeight > MAX_BITMAP_HEIGHT) {
            // The scale works out to MAX/H − bottom/MAX, with H the untrimmed height. Example: 8
            // pages of 544 give H 4352. With no watermark the scale is about 0.941; with a 60 px
            // mark it is about 0.926, and the image is about 4047 px high, under 4095.
            float scale = (MAX_BITMAP_HEIGHT - bottomHeight/(MAX_BITMAP_HEIGHT/Float.valueOf(mPaperHeight*paperCount)))/Float.valueOf(mPaperHeight*paperCount);
            newBmp = Bitmap.createBitmap((int) (maxWidth *scale), (int) ((bottomHeight + realHeight)*scale), Bitmap.Config.ARGB_8888);
            m.setScale(scale, scale);
        } else {
            // Below the cap the pages are copied at their own size.
            newBmp = Bitmap.createBitmap((int) (maxWidth), (int) bottomHeight + realHeight, Bitmap.Config.ARGB_8888);
            m.setScale(1f, 1f);
        }
        Canvas canvas = new Canvas(newBmp);
        int left = 0;
        for (int i = 0; i < paperCount; i++) {
            // Each page is decoded, scaled by the shared matrix and drawn at the running offset,
            // which despite its name is a y position.
            Bitmap openBmp = BitmapFactory.decodeFile(getPhotoSavePath(i));
            // 根据缩放比例缩放
            Bitmap openBmptmp = Bitmap.createBitmap(openBmp, 0, 0, openBmp.getWidth(), openBmp.getHeight(), m, true);
            canvas.drawBitmap(openBmptmp, 0, left, paint);
            // The offset grows by each scaled page's height, so the trimmed pages butt together
            // without a gap.
            left += openBmptmp.getHeight();
            openBmp.recycle();
            openBmptmp.recycle();
        }

        // 保存路径导出bitmap
        File file = new File(DownloadPathHelper.getWorkSavePath(PREVIEWNAME));
        // The stitched image overwrites the file at the shared PREVIEWNAME path that onPostExecute
        // hands on.
        file.createNewFile();
        FileOutputStream fOut = new FileOutputStream(file);
        newBmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        fOut.close();
        newBmp.recycle();
    }

    private void writeSendImage() throws Exception {
        // writeSendImage stitches full-height pages with no trimming, watermark or height cap,
        // then scales the result to 300 px wide.
        int paperCount = mContentLayout.getChildCount();
        Bitmap baseBitmap= ImageLoader.getInstance().loadImageSync("file://" + getPhotoSavePath(0));
        float maxWidth = baseBitmap.getWidth();
        baseBitmap.recycle();
        Paint paint = new Paint();
        Matrix m = new Matrix();
        Bitmap newBmp;
        // The canvas is exactly pages × page height, matching the untrimmed files ExportTask
        // wrote.
        newBmp = Bitmap.createBitmap((int) (maxWidth), mPaperHeight*paperCount, Bitmap.Config.ARGB_8888);
        m.setScale(1f, 1f);
        Canvas canvas = new Canvas(newBmp);
        int left = 0;
        for (int i = 0; i < paperCount; i++) {
            Bitmap openBmp = BitmapFactory.decodeFile(getPhotoSavePath(i));
            Bitmap openBmptmp = Bitmap.createBitmap(openBmp, 0, 0, openBmp.getWidth(), openBmp.getHeight(), m, true);
            canvas.drawBitmap(openBmptmp, 0, left, paint);
            left += openBmptmp.getHeight();
            openBmp.recycle();
            openBmptmp.recycle();
        }
        // 发送的图片等比缩放到300像素宽
        Matrix m2 = new Matrix();
        // Example: a 600 px wide image scales by 0.5, to 300 px by half its height.
        float scale2 = 300.f / newBmp.getWidth();
        m2.setScale(scale2, scale2);
        Bitmap newBmp2 = Bitmap.createBitmap(newBmp, 0, 0, newBmp.getWidth(), newBmp.getHeight(), m2, true);
        // 保存路径导出bitmap
        File file = new File(DownloadPathHelper.getWorkSavePath(PREVIEWNAME));
        file.createNewFile();
        FileOutputStream fOut = new FileOutputStream(file);
        // Encoded as WEBP at quality 60 into the same path the preview uses.
        newBmp2.compress(Bitmap.CompressFormat.WEBP, 60, fOut);
        fOut.close();
        newBmp.recycle();
        newBmp2.recycle();
    }

    /**
     * 读取图片的旋转角度
     */
    public int readPictureDegree(String path) {
        // Maps only the 90, 180 and 270 rotation tags. Normal, flipped or missing tags and
        // unreadable files all give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    // 滚动到底部
    private class ScrollDownTask implements Runnable {

        /**
         * A single shared instance is posted by addPaperPage after a page is added.
         */
        @Override
        public void run() {
            mScrollLayout.fullScroll(View.FOCUS_DOWN);
        }

    }

    private void addDrawingImage(Bitmap bitmapOfPaint, int offsetX, int offsetY) {
        // Wraps the drawing-screen bitmap as a locked image item. It starts as a square 2/5 of the
        // screen width, with a 3/10 minimum. Example on a 1080 screen: 432 and 324. A null bitmap
        // adds nothing.
        if (bitmapOfPaint != null) {
            try {
                LormezaMakerImage iv = (LormezaMakerImage) newImageItem(IMAGE_ITEM_TYPE);
                iv.init(this, mScrollLayout);
                iv.setLayoutParams(new LinearLayout.LayoutParams((int) (ApplicationContext.dWidth * 2.0f / 5.0f), (int) (ApplicationContext.dWidth * 2.0f / 5.0f)));
                iv.setMinimumWidth((int) (ApplicationContext.dWidth * 3.0f / 10.0f));
                iv.setMinimumHeight((int) (ApplicationContext.dWidth * 3.0f / 10.0f));
                iv.setImageBitmap(bitmapOfPaint);
                iv.setClickable(true);
                iv.setMaxWidth(mPaperWidth);
                iv.setMaxHeight(mContentLayout.getHeight());
                iv.setMinLeft(paperLeft);
                iv.setMaxRight(paperRight);
                iv.setOriginalX(offsetX);
                // offsetY is measured from the visible area, so adding the scroll position turns
                // it into a board position.
                iv.setOriginalY(mScrollLayout.getCurrentScrollY() + offsetY);
                iv.initWH(bitmapOfPaint.getWidth(), bitmapOfPaint.getHeight());
                // The item is added first and locked after, since setLock acts on a view already
                // on the board.
                mFatherLayout.addView(iv);
                // 锁定手绘图像
                iv.setLock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    private void addNetImage(String url) {
        // Web images are pasted like stickers, with no extra data.
        addSmiliesImage(url, null);
    }

    private void addSmiliesImage(String imgUrl, LormezaMakerZhugeCollectBean.EmojiBean emojiBean) {
        try {
            // An empty or null URL adds nothing. The view is set up now but joins the board only
            // when loading finishes, so an image that fails to load never appears.
            if (imgUrl != null && !imgUrl.equals("")) {
                final LormezaMakerImage iv = (LormezaMakerImage) newImageItem(IMAGE_ITEM_TYPE);
                iv.init(this, mScrollLayout);
                iv.setLayoutParams(new LinearLayout.LayoutParams((int) (ApplicationContext.dWidth * 2.0f / 5.0f),(int) (ApplicationContext.dWidth * 2.0f / 5.0f)));
                iv.setMinimumWidth((int) (ApplicationContext.dWidth * 3.0f / 10.0f));
                iv.setMinimumHeight((int) (ApplicationContext.dWidth * 3.0f / 10.0f));
                ImageLoader.getInstance().displayImage(imgUrl, iv, imageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // 加载完成后放到画板上
                        Point point = nextPastePoint();
                        // The paste point and scroll are read when loading completes, so the item
                        // lands where the user is looking then, not when the request started.
                        iv.setOriginalX(point.x);
                        iv.setOriginalY(mScrollLayout.getCurrentScrollY() + point.y);
                        iv.initWH(loadedImage.getWidth(), loadedImage.getHeight());
                        mFatherLayout.addView(iv);
                        iv.setLock();
                    }
                });
                iv.setClickable(true);
                iv.setMaxWidth(mPaperWidth);
                iv.setMaxHeight(mContentLayout.getHeight());
                iv.setMinLeft(paperLeft);
                iv.setMaxRight(paperRight);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 当前编辑的控件
    public void setCurrentEditTextView(LormezaMakerTextView textView) {
        currentTextView = textView;
    }

    // 当前编辑的控件
    public void setCurrentEditImageView(LormezaMakerImage imageView) {
        currentImageView = imageView;
    }

    public void onEventMainThread(DownloadProgressEvent event) {
        // EventBus calls methods of this name on the main thread. A message carries a sticker file
        // path, which is pasted as a local image; the refresh flag rebuilds the tabs.
        if (event.isMsg()) {
            lastClickedId = R.id.category_btn;
            LormezaMakerZhugeCollectBean.EmojiBean emojiBean = new LormezaMakerZhugeCollectBean.EmojiBean();
            emojiBean.smiliesId = event.getSmiliesId();
            emojiBean.smiliesName = event.getSmiliesName();
            addSmiliesImage("file://" + event.getMsg(), emojiBean);
        }
        if (event.isRefreshSmiliesData()) {
            refreshSmiliesList();
        }
    }

    public void onEvent(PublishFinish event) {
        // Runs on the posting thread. Sets published before deleting the current draft folder, so
        // later saves do not write it back.
        try {
            // 发布完成后删除草稿
            published = true;
            DraftStorage.deleteFolder(fileSystem.targetDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DraftStorage getMakerFileSystem() {
        return fileSystem;
    }

    private static final int MAX_BITMAP_WIDTH = 800;
    /**
     * Cap on the stitched preview's height in pixels, used by writePreviewImage's scaling branch.
     */
    private static final int MAX_BITMAP_HEIGHT = 4095;
    /**
     * 草稿文件存储
     */
    DraftStorage fileSystem;

    /**
     * Bounds the whole draft: replaced by initFileSystem whenever a new index is taken or a draft
     * is resumed.
     */
    View deletePaperButton;
    View addPaperButton;

    private View previewButton;
    private View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Paper size is set before bindViews adds pages, and restoreBoard runs
        // after those pages exist, since resumeMaker clears them. Sticker views are bound before
        // refreshSmiliesList, and the camera views before onResume reads the panel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lormeza_maker);
        groupId = getIntent().getStringExtra("group_id");
        makerType = getIntent().getStringExtra("maker_type");
        // Doutu starts as a centred 200dp square, for example 600 px when 1dp is 3 px.
        if (DOUTU_TYPE.equals(makerType)) {
            mPaperWidth = AppUtils.dip2px(200);
            mPaperHeight = AppUtils.dip2px(200);
            paperLeft = (ApplicationContext.dWidth - mPaperWidth) / 2;
            paperRight = mPaperWidth + paperLeft;
        } else {
            mPaperWidth =  ApplicationContext.dWidth - AppUtils.dip2px(this, 20);
            // Normal pages are 8/15 as tall as wide. Example: 1020 wide gives 544 high.
            mPaperHeight = mPaperWidth*8/15;
            paperLeft = (ApplicationContext.dWidth - mPaperWidth) / 2;
            paperRight = mPaperWidth + paperLeft;
        }
        // The group chosen in the last session, or -1 the first time.
        selectedSmiliesId = ApplicationContext.sharepre.getInt("smilies_selector_item", -1);
        bindViews();
        restoreBoard(savedInstanceState);
		bindSmiliesViews();
		// 加载我的收藏并绘制
		refreshSmiliesList();

        // Without a network only the collected groups are shown; no request is made.
        if (AppUtils.isNetworkAvailable(this)) {
		    loadRecommendSmilies();
        }

        bindCameraViews();
        // Registration must come before any sticker events can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Also wipes the preview state left in the shared holder by an earlier session.
        loadLatestPhotoThumbnail();
        // 每次进入界面清理一下之前保存的预览imageview信息
        MakerState.makerPreviewData.clear();
    }

    private void bindViews() {
        // Binds the toolbar and board, then creates the starting pages: one in doutu mode, two
        // otherwise. Any restore that follows rebuilds from the draft instead. The board's
        // hierarchy listener is set here, before any item is added.
        findViewById(R.id.ll_close_take_photo_view).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        previewButton = findViewById(R.id.preview_btn);
        previewButton.setOnClickListener(this);
        sendButton = findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        cameraButton = (ImageButton) findViewById(R.id.camera_btn);
        categoryButton = (ImageButton) findViewById(R.id.category_btn);
        addTextButton = (ImageButton) findViewById(R.id.add_text_btn);
        drawButton = (ImageButton) findViewById(R.id.draw_btn);
        draftButton = findViewById(R.id.tv_draft_btn);
        // Doutu shows send instead of preview and hides drafts, matching saveDraft, which never
        // saves doutu boards.
        if (DOUTU_TYPE.equals(makerType)) {
            sendButton.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.GONE);
            draftButton.setVisibility(View.GONE);
        } else {
            previewButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            draftButton.setVisibility(View.VISIBLE);
        }
        cameraButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        draftButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("预览生成中...");
        loadLayout = findViewById(R.id.load_layout);
        deletePaperButton = findViewById(R.id.delete_paper_btn);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mFatherLayout = (LormezaMakerBoard) findViewById(R.id.father_layout);
        mFatherLayout.setOnClickListener(this);
        mScrollLayout = (MakerScrollView) findViewById(R.id.scroll_layout);
        mScrollLayout.setActivity(this);
        mScrollLayout.setCanScroll(true);
        addPaperButton = findViewById(R.id.add_paper_btn);
        addPaperButton.setOnClickListener(this);
        deletePaperButton.setOnClickListener(this);
        // Created once and reused; its buttons all go through pickPhotoListener.
        pickPhotoDialog = new PickPhotoDialog(this, R.style.dialog);
        if (DOUTU_TYPE.equals(makerType)) {
            addBlankPaper();
        } else {
            addBlankPaper();
            addBlankPaper();
        }
        mFatherLayout.setOnHierarchyChangeListener(hierarchyListener);
        // 使用闪屏图作为背景
        View makerBackground = findViewById(R.id.maker_bg);
        Bitmap bitmap = null;
        // The literal NVLL marks no saved splash file; then, or when decoding fails, the built-in
        // splash drawable is used.
        String splashFileName = getSharedPreferences("data", Context.MODE_PRIVATE).getString("splashFileName", "NVLL");
        if (splashFileName != null && !splashFileName.equals("NVLL")) {
            bitmap = BitmapUtils.decodeSampledBitmapFromDescriptor(StorageDirs.getDire() + File.separator + splashFileName + ".bm", 480);
        }
        Logger.v("pull", "bitmap = " + bitmap);
        if (bitmap != null) {
            makerBackground.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            makerBackground.setBackgroundResource(R.drawable.splash);
        }
        // Waits for the first layout, then removes itself so the panel animations are set up once.
        categoryButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                categoryButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initSmiliesAnimations();
                initCameraAnimations();
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            // Every click except page add and delete closes item popups and locks all items first.
            if (v.getId() != R.id.delete_paper_btn && v.getId() != R.id.add_paper_btn) {
                hideImagePopups();
            }
            switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.preview_btn:
                // The listener is removed to stop a second tap from running the same task twice.
                // The draft is saved before rendering starts.
                previewButton.setOnClickListener(null);
                AppUtils.recyclyBm(MakerState.mPublishBitmap);
                setLoadingPreview(true);
                saveDraft();
                previewTask.execute();
                break;
            case R.id.send_btn:
                // Send does not save a draft; doutu boards are never stored.
                sendButton.setOnClickListener(null);
                AppUtils.recyclyBm(MakerState.mPublishBitmap);
                setSendingProgress(true);
                sendTask.execute();
                break;
            case R.id.tv_draft_btn:
                openDraftList();
                break;
            case R.id.add_paper_btn:
                // Doutu grows the single page 10dp per tap while both sides stay under the screen
                // width less 20dp. Example: from 600 in 30 px steps it stops at 1020 after 14
                // taps. The page stays square and centred.
                if (DOUTU_TYPE.equals(makerType)) {
                    // 斗图模式放大纸张
                    if (mPaperWidth < ApplicationContext.dWidth - AppUtils.dip2px(20.0f)
                            && mPaperHeight < ApplicationContext.dWidth - AppUtils.dip2px(20.0f)) {
                        mPaperWidth += AppUtils.dip2px(10.0f);
                        mPaperHeight += AppUtils.dip2px(10.0f);
                        paperLeft = (ApplicationContext.dWidth - mPaperWidth) / 2;
                        paperRight = mPaperWidth + paperLeft;
                        ImageView paper = (ImageView) mContentLayout.getChildAt(0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) paper.getLayoutParams();
                        params.width = mPaperWidth;
                        params.height = mPaperHeight;
                        paper.setLayoutParams(params);
                    }
                    break;
                }
                addPaperPage(true);
                break;
            case R.id.delete_paper_btn:
                if (DOUTU_TYPE.equals(makerType)) {
                    // 斗图模式缩小纸张
                    if (mPaperWidth > AppUtils.dip2px(200.0f) && mPaperHeight > AppUtils.dip2px(200.0f)) {
                        // Shrinking stops once a side reaches 200dp, the starting size.
                        mPaperWidth -= AppUtils.dip2px(10.0f);
                        mPaperHeight -= AppUtils.dip2px(10.0f);
                        paperLeft = (ApplicationContext.dWidth - mPaperWidth) / 2;
                        paperRight = mPaperWidth + paperLeft;
                        ImageView paper = (ImageView) mContentLayout.getChildAt(0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) paper.getLayoutParams();
                        params.width = mPaperWidth;
                        params.height = mPaperHeight;
                        paper.setLayoutParams(params);
                    }
                    break;
                }
                // Normal mode removes the last page with a collapse animation.
                removeLastPaper();
                break;
            case R.id.camera_btn:
                categoryButton.setSelected(false);
                addTextButton.setSelected(false);
                drawButton.setSelected(false);
                // The panel target is the button's state before the flip, so each tap toggles the
                // camera. The sticker panel is hidden at once without animation.
                toggleCameraPanel(!cameraButton.isSelected(), false);
                hideSmiliesTabs(false);
                cameraButton.setSelected(!cameraButton.isSelected());
                break;
            case R.id.category_btn:
                cameraButton.setSelected(false);
                addTextButton.setSelected(false);
                drawButton.setSelected(false);
                eventTags.add("表情,");
                toggleCameraPanel(false, true);
                // Camera closes immediately. The panel is hidden if the button was selected and
                // shown otherwise, then the button state flips.
                setSmiliesPanelHidden(v.isSelected());
                v.setSelected(!v.isSelected());
                break;
            case R.id.add_text_btn: {
                addTextButton.setSelected(true);
                cameraButton.setSelected(false);
                categoryButton.setSelected(false);
                drawButton.setSelected(false);
                eventTags.add("文字,");
                lastClickedId = R.id.add_text_btn;
                // The editor opens with empty text and the last colour and size; its answer comes
                // back through the REQUEST_CODE_TEXT result code.
                Intent intent = new Intent(this, LormezaTextEditActivity.class);
                intent.putExtra("text", "");
                intent.putExtra("textColor", textColor);
                intent.putExtra("textSize", textSize);
                intent.putExtra("mClassType", 1);
                startActivityForResult(intent, REQUEST_CODE_TEXT);
                break;
            }
            case R.id.draw_btn:
                lastClickedId = R.id.draw_btn;
                drawButton.setSelected(true);
                cameraButton.setSelected(false);
                addTextButton.setSelected(false);
                categoryButton.setSelected(false);
                eventTags.add("画板,");
                startActivityForResult(new Intent(this, LormezaMakerDrawingActivity.class), REQUEST_CODE_PAINT);
                break;
            case R.id.ll_close_take_photo_view:
                toggleCameraPanel(false, false);
                cameraButton.setSelected(false);
                break;
            case R.id.iv_change_camera:
                // 前后摄像头切换，3秒内只允许切换一次
                if (System.currentTimeMillis() >= lastCameraSwitchTime + 3000) {
                    // A switch is accepted once per 3000 ms. The old preview is released and a new
                    // one for the other facing is inserted at index 0 of the container.
                    lastCameraSwitchTime = System.currentTimeMillis();
                    if (usingBackCamera) {
                        if (cameraView != null && cameraView.cameraEnable()) {
                            cameraView.stopPreviewAndRelease();
                            cameraContainer.removeView(cameraView);
                            // The new preview is added before initializeCamera and gets the shared
                            // photo listener.
                            cameraView = new CameraPreviewView(this, Camera.CameraInfo.CAMERA_FACING_FRONT, true, flashMode);
                            cameraContainer.addView(cameraView, 0);
                            cameraView.initializeCamera();
                            cameraView.setPhotoTakeListener(photoTakeListener);
                            // The flash button is disabled for the front camera and re-enabled for
                            // the back one.
                            findViewById(R.id.iv_flash_light_switcher).setOnClickListener(null);
                        }
                    } else if (cameraView != null && cameraView.cameraEnable()) {
                        cameraView.stopPreviewAndRelease();
                        cameraContainer.removeView(cameraView);
                        cameraView = new CameraPreviewView(this, Camera.CameraInfo.CAMERA_FACING_BACK, true, flashMode);
                        cameraContainer.addView(cameraView, 0);
                        cameraView.initializeCamera();
                        cameraView.setPhotoTakeListener(photoTakeListener);
                        findViewById(R.id.iv_flash_light_switcher).setOnClickListener(this);
                    }
                    usingBackCamera = !usingBackCamera;
                }
                break;
            case R.id.iv_flash_light_switcher:
                if (cameraView != null && cameraView.cameraEnable()) {
                    // The preview switches to its next flash mode. The value is stored in the sp
                    // preferences, shown as the icon level and kept for later previews.
                    int mode = cameraView.switcherFlashMode();
                    preferences.edit().putInt("flashMode", mode).commit();
                    ((ImageView) v).setImageLevel(mode);
                    flashMode = mode;
                }
                break;
            case R.id.iv_get_local_photo:
                try {
                    // 从相册取
                    lastClickedId = R.id.iv_get_local_photo;
                    // Any gallery image; the result goes to startPhotoZoom through
                    // REQUEST_CODE_IMAGE_PICK.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_get_net_photo:
                try {
                    // 去网上搜索图片
                    if (!AppUtils.isNetworkAvailable(this)) {
                        AppUtils.showWhiteBgToast("你的网络正在开小差儿");
                        break;
                    }
                    // An in-app web page with a fixed search URL opens. The chosen image returns
                    // in a netUrl extra under GO_TO_NET_REQUEST.
                    lastClickedId = R.id.iv_get_net_photo;
                    Intent intent = new Intent(this, SimpleWebActivity.class);
                    intent.putExtra("url", "http://image.baidu.com/i?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=%E6%90%9E%E7%AC%91%E8%A1%A8%E6%83%85#!search");
                    intent.putExtra("from", "maker");
                    startActivityForResult(intent, GO_TO_NET_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_take:
                lastClickedId = R.id.iv_take;
                if (cameraView != null && cameraView.cameraEnable()) {
                    // The photo arrives later through photoTakeListener; the shutter overlay
                    // closes at once.
                    cameraView.takePhoto();
                    cutAnimationView.close();
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void adjustScrollBottomMargin(int visibility) {
        // 0 means a bottom panel is showing, so the scroll view gets a 185dp bottom margin; any
        // other value removes it. The early returns skip setLayoutParams, and the relayout it asks
        // for, when nothing changes.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mScrollLayout.getLayoutParams();
        if (visibility == 0) {
            // 显示底部的表情等栏，底部边距为栏的高度
            if (params.bottomMargin == AppUtils.dip2px(this, 185)) {
                return;
            }
            params.bottomMargin = AppUtils.dip2px(this, 185);
        } else {
            if (params.bottomMargin == 0) {
                return;
            }
            params.bottomMargin = 0;
        }
        mScrollLayout.setLayoutParams(params);
    }

    private void initNewBoard() {
        // makerBean holds the board's stored state. A fresh board gets empty maps and then its own
        // draft index and storage.
        makerBean = new LormezaMakerBean();
        makerBean.setTextMap(new HashMap<Integer, LormezaMakerTextViewBean>());
        makerBean.setImageMap(new HashMap<Integer, LormezaMakerImageViewBean>());
        loadDraftIndex();
    }

    private void restoreBoard(Bundle savedInstanceState) {
        // A missing INFO_KEY (a board of one item or none) keeps the blank pages and starts a
        // fresh board: resumeMaker would clear the pages before failing on a null bean.
        if (savedInstanceState == null || savedInstanceState.getString(INFO_KEY) == null) {
            // 数据为空初始化新板子
            initNewBoard();
        } else {
            // 数据不为空加载板子数据
            try {
                // Any parse or rebuild failure falls back to a new empty board.
                LormezaMakerBean restoredBean = gson.fromJson(savedInstanceState.getString(INFO_KEY), LormezaMakerBean.class);
                resumeMaker(restoredBean);
            } catch (Exception e) {
                e.printStackTrace();
                initNewBoard();
            }
        }
    }

    private void loadDraftIndex() {
        // Draft numbers come from a counter in the draftInfo preferences. Example: a stored 5
        // gives this board 5 and leaves 6. Each new board takes a number even if it is never
        // saved.
        SharedPreferences preferences = getSharedPreferences("draftInfo", Context.MODE_PRIVATE);
        long pos = preferences.getLong("index", 0);
        makerBean.setIndex(pos);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes at once, so a second board started right after gets the next number.
        editor.putLong("index", pos + 1);
        editor.commit();
        initFileSystem(pos);
    }

    private void initFileSystem(long pos) {
        // Storage is keyed by the draft index as a string, so each draft has its own folder.
        fileSystem = new DraftStorage(this, String.valueOf(pos));
    }

    class PickPhotoDialog extends Dialog {
        /**
         * PickPhotoDialog is a full-width dialog at the bottom with gallery, web and cancel
         * buttons, all sent to pickPhotoListener.
         */
        public PickPhotoDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LayoutInflater inflater = (LayoutInflater) LormezaMakerActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.pick_photo_dialog, null);
            int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            // 设置dialog的宽度为屏幕宽度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            setContentView(dialogView, layoutParams);
            getWindow().setGravity(Gravity.BOTTOM);// 设置在底部
            getWindow().setWindowAnimations(R.style.share_dialog_style_bottom_in);
            findViewById(R.id.pick_native_photo).setVisibility(View.VISIBLE);
            findViewById(R.id.pick_net_photo).setVisibility(View.VISIBLE);
            findViewById(R.id.cancle).setVisibility(View.VISIBLE);
            findViewById(R.id.pick_native_photo).setOnClickListener(pickPhotoListener);
            findViewById(R.id.pick_net_photo).setOnClickListener(pickPhotoListener);
            findViewById(R.id.cancle).setOnClickListener(pickPhotoListener);
            setCanceledOnTouchOutside(true);// 触摸dialog之外关闭对话框
        }
    }

    Dialog pickPhotoDialog;

    /**
     * Each button, including cancel and the offline case, ends by dismissing the dialog.
     */
    private View.OnClickListener pickPhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.pick_net_photo:
                // 去网上搜索图片
                if (!AppUtils.isNetworkAvailable(LormezaMakerActivity.this)) {
                    AppUtils.showWhiteBgToast("你的网络正在开小差儿");
                    break;
                }
                lastClickedId = R.id.iv_get_net_photo;
                Intent intent = new Intent(LormezaMakerActivity.this, SimpleWebActivity.class);
                intent.putExtra("url","http://image.baidu.com/i?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=%E6%90%9E%E7%AC%91%E8%A1%A8%E6%83%85#!search");
                intent.putExtra("from", "maker");
                startActivityForResult(intent, GO_TO_NET_REQUEST);
                break;
            case R.id.pick_native_photo:
                // 从相册取
                lastClickedId = R.id.iv_get_local_photo;
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent2, REQUEST_CODE_IMAGE_PICK);
                break;
            case R.id.cancle:
                break;
            }
            pickPhotoDialog.dismiss();
        }

    };

    /**
     * 选择图片对话框
     */
    final void showPickPhotoDialog() {
        // Skipped while the activity is finishing. Gallery uses the pick intent; camera starts the
        // system capture action without extras.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle("选择图片...")
                    .setNegativeButton("相册", new DialogInterface.OnClickListener() {// 从SD中获取
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK);
                        }
                    }).setPositiveButton("拍照", new DialogInterface.OnClickListener() {// 从照相机中获得
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            startActivityForResult(intent, REQUEST_CODE_IMAGE_CAMERA);
                        }
                    }).show();
        }
    }

    /**
     * 打开图片编辑界面进行裁剪
     *
     * @param uri
     * @param requestCode
     */
    public void startPhotoZoom(Uri uri, int requestCode) {
        try {
            // Type 2 asks the editor to crop a new image. The EXIF rotation comes from the media
            // path for gallery picks and from the file path for camera shots.
            Intent intent = new Intent(this, LormezaImageEditActivity.class);
            intent.setData(uri);
            intent.putExtra("type", 2);
            int degree = 0;
            if (requestCode == REQUEST_CODE_IMAGE_PICK) {
                try {
                    degree = readPictureDegree(getImagePathFromUri(uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_IMAGE_CAMERA) {
                try {
                    degree = readPictureDegree(uri.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The last three characters of the path are checked; peg stands for jpeg. A content
            // URI whose path has no extension falls to the media path lookup below. A path under
            // three characters, a null URI or a failed lookup throws into the cannot-read toast.
            String extension = uri.getPath().substring(uri.getPath().length() - 3, uri.getPath().length());
            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("bmp")
                    || extension.equalsIgnoreCase("peg")) {
                // 传入图片旋转角度
                intent.putExtra("degress", degree);
                startActivityForResult(intent, REQUEST_CODE_IMAGE_ZOOM);
                return;
            } else {
                // Example: .../images/media/42 ends in /42, so the file's real path, such as one
                // ending in .jpg, is checked instead.
                String realPath = getImagePathFromUri(uri);
                extension = realPath.substring(realPath.length() - 3, realPath.length());
                if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png")
                        || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("peg")) {
                    intent.putExtra("degress", degree);
                    startActivityForResult(intent, REQUEST_CODE_IMAGE_ZOOM);
                    return;
                } else {
                    AppUtils.showToast("请选择正确格式的图片.");
                    return;
                }
            }
        } catch (Exception e) {
            // 不能打开图片兼容异常
            AppUtils.showToast("无法读取该图片.");
            return;
        }
    }

    public void startPhotoZoom(Uri uri, String url, int requestCode) {
        try {
            // Web images always pass rotation 0, and the source URL goes to the editor as an
            // extra.
            Intent intent = new Intent(this, LormezaImageEditActivity.class);
            intent.setData(uri);
            intent.putExtra("type", 2);
            intent.putExtra("degress", 0);
            intent.putExtra("url", url);
            startActivityForResult(intent, REQUEST_CODE_IMAGE_ZOOM);
        } catch (Exception e) {
            // 不能打开图片兼容异常
            AppUtils.showToast("无法读取该图片.");
            return;
        }
    }

    /**
     * 打开图片编辑界面编辑已有图片
     *
     * @param uri
     * @param requestCode
     * @param makerItem
     * @param isReverse
     */
    public void startPhotoZoom(Uri uri, int requestCode, LormezaMakerImage makerItem, boolean isReverse) {
        try {
            // Type 1 edits an existing item. Its current size and flip flag go to the editor, and
            // the caller's request code decides how the result is handled.
            Intent intent = new Intent(this, LormezaImageEditActivity.class);
            intent.setData(uri);
            int width = makerItem.getWidth();
            int height = makerItem.getHeight();
            intent.putExtra("width", width);
            intent.putExtra("height", height);
            intent.putExtra("type", 1);
            intent.putExtra("flip", isReverse);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 保存缩略图
    private void saveThumbnail() {
        // Draws the whole content view into a screen-width square, drops the top 60dp and scales
        // the rest to 1/4.5 of the screen width. Example on 1080 with 180 px dropped: 1080×900
        // becomes 240×200.
        if (mFatherLayout.getChildCount() > 0) {
            Bitmap bm = Bitmap.createBitmap(ApplicationContext.dWidth, ApplicationContext.dWidth, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bm);
            View view = findViewById(R.id.total_content);
            view.draw(c);
            Matrix matrix = new Matrix();
            // 缩放为屏幕宽度的1/4.5
            float scale=Float.valueOf(ApplicationContext.dWidth)/4.5f/bm.getWidth();
            matrix.postScale(scale, scale);
            // 去掉顶部60dp后截取
            int topY = AppUtils.dip2px(this, 60);
            Bitmap finalBitmap = Bitmap.createBitmap(bm, 0, topY, bm.getWidth(), bm.getHeight() - topY, matrix, false);
            // createBitmap can return its source unchanged, so the source is recycled only when a
            // new bitmap came back.
            if (finalBitmap != bm) {
                bm.recycle();
            }
            fileSystem.saveThumb(finalBitmap);
        }

    }


    private String getImagePathFromUri(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        // managedQuery leaves the cursor's lifetime to the activity. An empty result makes
        // getString throw, and callers catch it.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // RESULT_OK is matched by request code for gallery, camera, crop, item edit and draft. The
        // text, drawing, category and sticker screens instead return their own request code as the
        // result code, matched below.
        switch (resultCode) {
        case RESULT_OK:
            if (requestCode == REQUEST_CODE_IMAGE_PICK) {
                if (data != null) {
                    startPhotoZoom(data.getData(), REQUEST_CODE_IMAGE_PICK);
                }
             } else if (requestCode == REQUEST_CODE_IMAGE_CAMERA) {
                // A camera result is read from the fixed cut.png path, not from the returned data.
                startPhotoZoom(Uri.fromFile(new File(getPathCutPhoto())), REQUEST_CODE_IMAGE_CAMERA);
            } else if (requestCode == REQUEST_CODE_IMAGE_ZOOM) {
                if (data != null) {
                    addPickedImage(data);
                }
            } else if (requestCode == REQUEST_CODE_IMAGE_UPDATE) {
                // Replaces the item that opened the editor with the edited picture saved at
                // cut.png.
                applyEditedImage(data);
            } else if (requestCode == REQUEST_CODE_DRAFT) {
                restoreFromDraft(data);
            }
            break;
        // A new bubble from the text editor; its colour and size become the defaults for the next
        // one.
        case REQUEST_CODE_TEXT:
            addTextBubble(data.getStringExtra("text"), data.getIntExtra("textColor", Color.parseColor("#000000")), data
                    .getFloatExtra("textSize", 20.0f), data.getFloatExtra("increaseCount", 0.0f), false);
            resetToolButtons();
            break;
        case REQUEST_CODE_TEXT_UPDATE:
            if (data != null) {
                addTextBubble(data.getStringExtra("text"), data.getIntExtra("textColor", Color.parseColor("#000000")), data
                        .getFloatExtra("textSize", 20.0f), data.getFloatExtra("increaseCount", 0.0f), true);
            }
            resetToolButtons();
            break;
        case REQUEST_CODE_PAINT:
            // The drawing is read from the static mDrawingBitmap buffer and placed at the x and y
            // the drawing screen returned.
            addDrawingImage(mDrawingBitmap, data.getIntExtra("x", 0), data.getIntExtra("y", 0));
            resetToolButtons();
            break;
        case REQUEST_CODE_CATEGORY:
            if (data != null) {
                // 添加网络图片
                addNetImage(data.getStringExtra("imgurl"));
            }
            break;
        case REFRESH_SMILIES_LIST:
            refreshSmiliesList();
            break;
        }
        // Matched on the request code alone: a web pick with a non-empty netUrl goes to the crop
        // editor whatever the result code.
        switch (requestCode) {
        case GO_TO_NET_REQUEST:
            // 编辑从网络获取到的图片
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("netUrl"))) {
                startPhotoZoom(data.getData(), data.getStringExtra("netUrl"), GO_TO_NET_REQUEST);
            }
            break;
		default:
			break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 将所有点击的按钮变为未选定
    private void resetToolButtons() {
        // Clears the selected state of all four tool buttons.
        cameraButton.setSelected(false);
        categoryButton.setSelected(false);
        addTextButton.setSelected(false);
        drawButton.setSelected(false);
    }

    private void clearBoard() {
        // removeAllViews reports each removed child to hierarchyListener, so paperItems empties as
        // well.
        mFatherLayout.removeAllViews();
        mContentLayout.removeAllViews();
    }

    private void restoreFromDraft(Intent data) {
        // A missing boardInfo means a new blank board with two pages; otherwise the chosen draft
        // is rebuilt.
        String boardInfo = data.getStringExtra("boardInfo");
        if (boardInfo == null) {
            clearBoard();
            initNewBoard();
            addBlankPaper();
            addBlankPaper();
        } else {
            LormezaMakerBean result = gson.fromJson(boardInfo, LormezaMakerBean.class);
            resumeMaker(result);
        }
    }

    /**
     * 根据草稿数据恢复画板
     *
     * @param bean
     */
    public void resumeMaker(LormezaMakerBean bean) {
        // Rebuilding happens when no board exists yet or the draft index differs from the current
        // one. Reloading the draft that is already open changes nothing.
        if (this.makerBean == null || bean.getIndex() != this.makerBean.getIndex()) {
            // Clears the board, adopts the bean, points storage at its folder and continues its id
            // counter. Then canvasCount pages are added.
            clearBoard();
            this.makerBean = bean;
            initFileSystem(bean.getIndex());
            viewIndex = bean.getViewIndex();
            // 添加空纸张
            for (int i = 0; i < bean.getCanvasCount(); i++) {
                addBlankPaper();
            }
            // Slots 0..childCount−1 are visited in order. A text entry wins over an image at the
            // same slot, and empty slots are skipped. Each rebuilt item gets its stored bean
            // through resume; this method does not add it to the board itself.
            for (int i = 0; i < bean.getChildCound(); i++) {
                if (bean.getTextMap().get(i) != null) {
                    LormezaMakerTextViewBean textBean = bean.getTextMap().get(i);
                    BubbleEditLayout textView = new BubbleEditLayout(this, textBean.getIndex());
                    textView.init(this, mScrollLayout);
                    textView.resume(textBean);
                } else if (bean.getImageMap().get(i) != null) {
                    LormezaMakerImageViewBean imageBean = bean.getImageMap().get(i);
                    LormezaMakerImage imageView = new LormezaMakerImage(this, imageBean.getIndex());
                    imageView.init(this, mScrollLayout);
                    imageView.resume(imageBean, imageOptions);
                    // Restored images get the page's current horizontal bounds rather than stored
                    // ones.
                    imageView.setMinLeft(paperLeft);
                    imageView.setMaxRight(paperRight);
                }
            }
        }
    }

    private void addTextBubble(String text, int color, float size, float deviation, boolean oldTextView) {
        // Blank or whitespace-only text changes nothing, neither a new bubble nor an update.
        if (text != null && !text.trim().equals("")) {
            textColor = color;
            textSize = size;
            // An update edits the item that opened the editor, unlocks it and shows its popup
            // again.
            if (oldTextView) {
                LormezaMakerTextView tv = currentTextView;
                tv.updateTextView(text, size, color, deviation);
                tv.setLockImage(false);
                tv.showPopWindow();
            } else {
                BubbleEditLayout textView = newBubbleItem();
                textView.init(this, mScrollLayout);
                textView.setLockImage(false);
                textView.setMaxWidth(mPaperWidth);
                // New bubbles are limited to one page's height, while images get the whole stack.
                textView.setMaxHeight(mPaperHeight);
                textView.getTextView().init(this);
                textView.getTextView().setScrollView(mScrollLayout);
                textView.getTextView().setIncreaseCount(deviation);
                textView.setText(text);
                textView.setTextSize(size);
                textView.setTextColor(color);
                // Centred on the board. Example: centre 510 and a 300 px wide bubble give x 360;
                // scroll 1000 plus imageDefaultY 360 give y 1360.
                textView.setOriginalX((int) (getBoardCenterX() - textView.getTextView().getOriginalWidth() / 2));
                textView.setOriginalY(mScrollLayout.getCurrentScrollY() + imageDefaultY);
                textView.layout();
                textView.getTextView().setLock();
                textView.setViewType(TEXT_ITEM_TYPE);
                addViewToBoard(textView);
            }
        }
    }

    private void addPickedImage(Intent data) {
        // Adds a cropped image from the editor's path extra. An empty path stops here.
        String pathString;
        Bitmap bitmap = null;
        try {
            pathString = data.getStringExtra("path");
            if (TextUtils.isEmpty(pathString)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // decodeFile returns null rather than throwing on a bad file. scaleBitmap then returns
            // null, and the width read below throws into the last catch, so nothing is added.
            bitmap = BitmapFactory.decodeFile(pathString);
        } catch (Exception e) {
            return;
        }
        try {
            // The image is scaled so its height is 0.8 of a page height before it becomes an item.
            bitmap = scaleBitmap(bitmap);
            LormezaMakerImage iv = (LormezaMakerImage) newImageItem(IMAGE_ITEM_TYPE);
            iv.init(this, mScrollLayout);
            iv.setLayoutParams(new LinearLayout.LayoutParams((int) (ApplicationContext.dWidth * 2.0f / 5.0f),(int) (ApplicationContext.dWidth * 2.0f / 5.0f)));
            iv.setMinimumWidth((int) (ApplicationContext.dWidth * 3.0f / 10.0f));
            iv.setMinimumHeight((int) (ApplicationContext.dWidth * 3.0f / 10.0f));
            iv.setImageBitmap(bitmap);
            iv.setClickable(true);
            iv.setMaxWidth(mPaperWidth);
            iv.setMaxHeight(mContentLayout.getHeight());
            iv.setMinLeft(paperLeft);
            iv.setMaxRight(paperRight);
            // Centred on the board, 5dp below the top of the visible area.
            iv.setOriginalX((int) (getBoardCenterX() - bitmap.getWidth() / 2));
            iv.setOriginalY(mScrollLayout.getCurrentScrollY() + AppUtils.dip2px(this, 5));
            iv.setOriginalWidth(bitmap.getWidth());
            iv.setOriginalHeight(bitmap.getHeight());
            iv.initWH(bitmap.getWidth(), bitmap.getHeight());
            mFatherLayout.addView(iv);
            iv.setLock();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 用编辑后的图片替换当前图片
    private void applyEditedImage(Intent data) {
        // The edited picture is read from cut.png with its new size, default 100×100. Any failure,
        // including no item being edited, is dropped silently.
        try {
            currentImageView.hidePopWindow();
            currentImageView.resetRotate();
            Bitmap bitmap = BitmapFactory.decodeFile(getPathCutPhoto());
            int width = data.getIntExtra("width", 100);
            int height = data.getIntExtra("height", 100);
            currentImageView.setReverse(false);
            currentImageView.setImageBitmap(bitmap);
            currentImageView.initWH(width, height);
            currentImageView.updateWidth(width);
            currentImageView.updateHeight(height);
            // The lock is posted 50 ms later instead of applied at once.
            currentImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentImageView.setLock();
                }
            }, 50);
        } catch (Exception e) {
        }
    }

    // 按纸张高度的0.8倍缩放图片
    private Bitmap scaleBitmap(Bitmap bitmap) {
        // Scales so the height becomes 0.8 of a page. Example: page 544 gives 435, so a 1000×2000
        // bitmap becomes about 218×435. Null in gives null out, and the input bitmap is not
        // recycled.
        if (bitmap != null) {
            try {
                float scale = Float.valueOf(mPaperHeight) * 0.8f / Float.valueOf(bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void callbackLockImage(MakerItem makerItem) {
        // Locks every item except the caller, compared by identity, so only one item stays
        // editable.
        for (MakerItem imageLockItem : paperItems) {
            if (imageLockItem != makerItem) {
                imageLockItem.setLockImage(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives only touches no view consumed. A release within 5dp of the press counts as a
        // tap on empty space and closes all item popups.
        boolean res = true;
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawXInt = (int) event.getRawX();
                    downRawYInt = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 获取手指移动的距离
                    int x2 = (int) event.getRawX() - downRawXInt;
                    int y2 = (int) event.getRawY() - downRawYInt;
                    // 如果移动的距离过小，则认为是点击，其余为滑动
                    if (Math.abs(x2) <= AppUtils.dip2px(this, 5) && Math.abs(y2) <= AppUtils.dip2px(this, 5)) {
                        Logger.i("ACTION_UP", "MotionEvent.ACTION_UP");
                        // 每一次触屏事件认为是在非容器上点击
                        hideImagePopups();
                    }
                    break;
            }
            res = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    final void hideImagePopups() {
        // Hides the board's popup and locks every item.
        mScrollLayout.hideImagePopWindow();
        mScrollLayout.hideImagePopWindow();
        for (MakerItem imageLockItem : paperItems) {
            imageLockItem.setLockImage(true);
        }
    }

    /**
     * Set while an export mask is showing; dispatchTouchEvent swallows input while it is true.
     */
    AtomicBoolean touchBlocked = new AtomicBoolean(false);

    /**
     * 切换预览生成时的加载遮罩
     *
     * @param enabled
     */
    private void setLoadingPreview(boolean enabled) {
        // Turning the mask off also makes a fresh PreviewTask, because an AsyncTask can execute
        // only once. Turning it on blocks touches.
        if (!enabled) {
            loadLayout.setVisibility(View.INVISIBLE);
            touchBlocked.set(false);
            // 重置task
            previewTask = new PreviewTask();
        } else {
            loadLayout.setVisibility(View.VISIBLE);
            touchBlocked.set(true);
        }
    }

    private void setSendingProgress(boolean enabled) {
        // Same pattern for ExportTask.
        if (!enabled) {
            loadLayout.setVisibility(View.INVISIBLE);
            touchBlocked.set(false);
            sendTask = new ExportTask();
        } else {
            loadLayout.setVisibility(View.VISIBLE);
            touchBlocked.set(true);
        }
    }

    @Override
    protected void onRestart() {
        // Coming back to the screen clears both masks and supplies fresh tasks, so export can run
        // again.
        setLoadingPreview(false);
        setSendingProgress(false);
        super.onRestart();
    }

    private void openDraftList() {
        // Saves the current board, or deletes its empty draft, before the list is shown, so the
        // list reflects it.
        saveOrCleanDraft();
        Intent draftIntent = new Intent(LormezaMakerActivity.this, LormezaDraftActivity.class);
        startActivityForResult(draftIntent, REQUEST_CODE_DRAFT);
    }

    private void saveDraft() {
        try {
            // Published boards and doutu boards are never saved.
            if(!published && !DOUTU_TYPE.equals(makerType)) {
                // 隐藏弹出菜单
                mScrollLayout.hideImagePopWindow();
                // Saves a thumbnail, the page and child counts and the id counter. It then
                // rebuilds both maps keyed by each item's index on the board, which resumeMaker
                // walks in the same order.
                if (mFatherLayout.getChildCount() >= 1) {
                    // 保存缩略图
                    saveThumbnail();
                    makerBean.setCanvasCount(mContentLayout.getChildCount());
                    makerBean.setChildCound(mFatherLayout.getChildCount());
                    makerBean.setViewIndex(viewIndex);
                    makerBean.getTextMap().clear();
                    makerBean.getImageMap().clear();
                    for (int i = 0; i < mFatherLayout.getChildCount(); i++) {
                        MakerItem child = (MakerItem) mFatherLayout.getChildAt(i);
                        // Type 0 goes to the image map, types 1 and 2 to the text map; other types
                        // are not stored.
                        switch (child.getItemType()) {
                            case IMAGE_ITEM_TYPE:
                                LormezaMakerImage image = (LormezaMakerImage) child;
                                makerBean.getImageMap().put(i, image.getBean());
                                break;
                            case TEXT_ITEM_TYPE:
                            case 2:
                                BubbleEditLayout textLine = (BubbleEditLayout) child;
                                makerBean.getTextMap().put(i, textLine.getBean());
                                break;
                        }
                    }
                    // The whole bean is written as JSON, replacing the draft file.
                    fileSystem.writerCharacter(gson.toJson(makerBean, LormezaMakerBean.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveOrCleanDraft() {
        try {
            // A board with no items removes the draft folder instead of saving.
            if (mFatherLayout.getChildCount() < 1) {
                DraftStorage.deleteFolder(fileSystem.targetDir);
            } else {
                saveDraft();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves every time the screen is hidden, including when the preview screen opens.
        saveDraft();
    }

	/**
	 * Rounded 4dp corners for the gallery button's thumbnail of a photo.
	 */
	private DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.displayer(new RoundedBitmapDisplayer(AppUtils.dip2px(ApplicationContext.mContext, 4)))
			.build();

    // 显示相册中第一张图片作为入口缩略图
    private void loadLatestPhotoThumbnail() {
        // Shows the first row of the media query on the gallery button. No sort order is given, so
        // the row is whatever the provider returns first; the cursor is closed in finally.
        try {
            String thumbColumns[] = new String[] {
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
            mediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbColumns,
                    null, null, null);
            if (mediaCursor.moveToFirst()) {
                int column_index = mediaCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String url = mediaCursor.getString(column_index);
                Logger.i("tag_maker", "url = " + url);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().displayImage("file://" + url, (ImageView) findViewById(R.id.iv_get_local_photo), thumbnailOptions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaCursor != null) {
                mediaCursor.close();
            }
        }
    }

    @Override
    public void finish() {
        // The slide-out animation runs on every exit, including after ExportTask finishes.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom_maker);

    }

    public class SmiliesOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Page 0 is the collection and shows the share button. Collected pages show their
            // group name, and recommended pages leave the title empty.
            if (index == 0) {
                // 我的收藏
                selectedSmiliesId = 0;
                shareCollectText.setVisibility(View.VISIBLE);
                smiliesTitleText.setText("我的收藏");
            } else {
                shareCollectText.setVisibility(View.GONE);
                if (index < collectedSmilies.size() + 1) {
                    // 收藏的表情
                    selectedSmiliesId = collectedSmilies.get(index-1).getSmilies_id();
                    smiliesTitleText.setText(collectedSmilies.get(index-1).getSmilies_name());
                } else {
                    // recommend
                    selectedSmiliesId = recommendSmilies.get(index-collectedSmilies.size()-1).id;
                    smiliesTitleText.setText("");
                }
            }
            // Marks the matching tab selected and scrolls the strip when that tab falls outside
            // the area between smiliesTabLeftX + 40dp and smiliesTabMaxX.
            for (int i = 0; i < smiliesTabLayout.getChildCount(); i++) {
                if (index == i) {
                    smiliesTabLayout.getChildAt(i).setSelected(true);
                    // 选中的标签超出可见范围时滚动表情栏
                    int[] location = new int[2];
                    smiliesTabLayout.getChildAt(i).getLocationOnScreen(location);
                    // Stored in a field so the posted runnables read it; a later selection before
                    // they run changes the distance.
                    selectedTabX = location[0];
                    if (selectedTabX >= smiliesTabLeftX + AppUtils.dip2px(LormezaMakerActivity.this, 40)) {
                        // Example: left 30, maximum 930 and a tab at 1100 give 1070 > 930, so the
                        // strip scrolls right by 140.
                        if (selectedTabX - smiliesTabLeftX > smiliesTabMaxX) {
                            smiliesTabScroll.post(new Runnable() {
                                @Override
                                public void run() {
                                    smiliesTabScroll.scrollBy(selectedTabX - smiliesTabLeftX - smiliesTabMaxX, 0);
                                }
                            });
                        }
                    } else {
                        // A tab nearer the left than 40dp scrolls by a negative amount. Example:
                        // left 30, a tab at 10 and 40dp of 120 give −140, 140 px to the left.
                        smiliesTabScroll.post(new Runnable() {
                            @Override
                            public void run() {
                                smiliesTabScroll.scrollBy(selectedTabX - smiliesTabLeftX - AppUtils.dip2px(LormezaMakerActivity.this, 40), 0);
                            }
                        });
                    }
                } else {
                    smiliesTabLayout.getChildAt(i).setSelected(false);
                }

            }
        }
    }

    // 底部弹开式表情
    public class SmiliesPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Builds sticker pages in the same order as the tabs: collection, collected groups, then
         * recommended groups.
         */
        public SmiliesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Collected groups pass their local folder, name and id; recommended groups pass the
            // whole group as a Parcelable.
            Bundle arguments = new Bundle();
            if (i == 0) {
                arguments.putString("smilies_type", "my_smilies");
                arguments.putString("smilies_name", "我的收藏");
                arguments.putInt("smilies_id", -1);
            } else if (i < collectedSmilies.size() + 1) {
                arguments.putString("smilies_local_url", collectedSmilies.get(i-1).getLocal_url());
                arguments.putString("smilies_name", collectedSmilies.get(i-1).getSmilies_name());
                arguments.putInt("smilies_id", collectedSmilies.get(i-1).getSmilies_id());
            } else {
                arguments.putString("smilies_type", "recommend_smilies");
                arguments.putParcelable("recommend_smilies", (Parcelable) recommendSmilies.get(i-collectedSmilies.size()-1));
            }
            SmiliesFragment fragment = new SmiliesFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count leaves out the settings tab, which has no page.
            return collectedSmilies.size() + recommendSmilies.size() + 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the current page index for every fragment.
            return smiliesPager.getCurrentItem();
        }

    }

    final void initCameraAnimations() {
        // initCameraAnimations, like the sticker set, is set up once after the first layout.
        // Ending the hide animation also releases the camera at once.
        cameraShowAnim.setDuration(200);
        cameraShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                cameraPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                adjustScrollBottomMargin(0);
            }
        });
        cameraHideAnim.setDuration(200);
        cameraHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                cameraPanel.setVisibility(View.GONE);
                adjustScrollBottomMargin(1);
                closeCameraAfterDelay(0);
            }
        });

    }

    private void setSmiliesPanelHidden(boolean hide) {
        // true hides the sticker panel with a slide and false shows it.
        slideSmiliesPanel(hide);
    }

    private void hideSmiliesTabs(boolean forShow) {
        // false hides a visible panel at once without animation; true does nothing.
        if (!forShow) {
            if (smiliesPanel.getVisibility() == View.VISIBLE) {
                smiliesPanel.setVisibility(View.GONE);
                adjustScrollBottomMargin(1);
            }
        }
    }

    private void slideSmiliesPanel(boolean hide) {
        if (hide) {
            smiliesPanel.startAnimation(smiliesHideAnim);
        } else {
            smiliesPanel.startAnimation(smiliesShowAnim);
        }
    }

    /**
     * Id counter for new items, saved with the draft. paperItems mirrors the board's MakerItem
     * children, kept up to date by hierarchyListener.
     */
    private long viewIndex = 0;
    List<MakerItem> paperItems = new LinkedList<MakerItem>();

    private boolean cameraEnabled = false;

    private void toggleCameraPanel(boolean toShow, boolean immediately) {
        // Show works only from GONE: it slides the panel in and opens the camera. Hide works only
        // from VISIBLE, either at once or after 500 ms, and the camera is released after the same
        // delay.
        if (toShow) {
            if (cameraPanel.getVisibility() == View.GONE) {
                cameraPanel.startAnimation(cameraShowAnim);
                openCameraPanel();
            }
        } else {
            if (cameraPanel.getVisibility() == View.VISIBLE) {
                if (immediately) {
                    cameraPanel.setVisibility(View.GONE);
                    adjustScrollBottomMargin(1);
                    closeCameraAfterDelay(0);
                } else {
                    // 延时隐藏，达到平滑效果
                    cameraPanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cameraPanel.setVisibility(View.GONE);
                            adjustScrollBottomMargin(1);
                        }
                    }, 500);
                    closeCameraAfterDelay(500);
                }
            }
        }
    }

    private void openCameraPanel() {
        // Always creates a new preview for the current facing, since the device check returns
        // false.
        if (!isDeviceBlacklisted()) {
            if (usingBackCamera) {
                cameraView = new CameraPreviewView(this, Camera.CameraInfo.CAMERA_FACING_BACK, true, flashMode);
            } else {
                cameraView = new CameraPreviewView(this, Camera.CameraInfo.CAMERA_FACING_FRONT, true, flashMode);
            }
            // Inserted at index 0 so the preview sits beneath the other views in the container.
            cameraContainer.addView(cameraView, 0);
            cameraView.setPhotoTakeListener(photoTakeListener);
            cameraView.initializeCamera();
            // Resets the switch throttle, so a switch right after opening waits 3 s.
            lastCameraSwitchTime = System.currentTimeMillis();
            // The shutter overlay opens 500 ms later, once the preview has started.
            cutAnimationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cutAnimationView.open();
                }
            }, 500);
        }
    }

    private void closeCameraAfterDelay(int millis) {
        // Closes the overlay now and releases the camera after the delay. The null check makes a
        // second call do nothing.
        cutAnimationView.close();
        cutAnimationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cameraView != null) {
                    cameraView.stopPreviewAndRelease();
                    cameraView.setPhotoTakeListener(null);
                    cameraContainer.removeView(cameraView);
                    cameraView = null;
                }
            }
        }, millis);
    }

    /**
     * Each instance runs once; the mask setters replace them after each run.
     */
    PreviewTask previewTask = new PreviewTask();
    ExportTask sendTask = new ExportTask();

    /**
     * Shared runnable that addPaperPage posts to scroll to the bottom.
     */
    ScrollDownTask scrollDownTask = new ScrollDownTask();

    CutAnimationView cutAnimationView;
    CameraPreviewView cameraView;

    /**
     * The shutter button is enabled only while the overlay reports itself open.
     */
    private CutAnimationView.EnableStateListener takePictureListener = new CutAnimationView.EnableStateListener() {
        @Override
        public void onEnable() {
            takePhotoButton.setEnabled(true);
        }

        @Override
        public void onDisable() {
            takePhotoButton.setEnabled(false);
        }
    };

    private void bindCameraViews() {
        // The flash mode is read from the sp preferences and shown as the flash icon's level. The
        // shutter, switch, gallery and web buttons go through onClick.
        preferences = getSharedPreferences("sp", Context.MODE_PRIVATE);
        flashMode = preferences.getInt("flashMode", 0);
        cameraContainer = (ViewGroup) findViewById(R.id.camera_container);
        takePhotoButton = findViewById(R.id.iv_take);
        takePhotoButton.setOnClickListener(this);
        cutAnimationView = (CutAnimationView) findViewById(R.id.cav_front);
        cutAnimationView.setEnableTakePictureListener(takePictureListener);
        // 前后摄像头切换
        findViewById(R.id.iv_change_camera).setOnClickListener(this);
        ImageView ivSigleflash = (ImageView) findViewById(R.id.iv_flash_light_switcher);
        findViewById(R.id.iv_get_local_photo).setOnClickListener(this);
        findViewById(R.id.iv_get_net_photo).setOnClickListener(this);
        ivSigleflash.setOnClickListener(this);
        ivSigleflash.setImageLevel(preferences.getInt("flashMode", 0));
    }

    // 当前是否使用后置摄像头
    boolean usingBackCamera = true;

    @Override
    public void onBackPressed() {
        // With a panel open, back closes both panels, the camera at once, and resets the tools
        // instead of leaving.
        if (cameraPanel.getVisibility() != View.VISIBLE && smiliesPanel.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            toggleCameraPanel(false, true);
            hideSmiliesTabs(false);
            resetToolButtons();
            adjustScrollBottomMargin(1);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // previewTask is cancelled, so its loop stops between pages. The board is saved or its
            // empty draft removed, and the camera released. The chosen sticker group is stored for
            // the next visit.
            super.onDestroy();
            MakerState.recentlyTag = "";
            if (recommendTask != null) {
                recommendTask.cancel(true);
            }
            previewTask.cancel(true);
            saveOrCleanDraft();
            // 每次退出时将预览bitmap的内存回收
            MakerState.makerPreviewData.clear();

            if (cameraView != null) {
                cameraView.stopPreviewAndRelease();
                cameraView.setPhotoTakeListener(null);
                cameraContainer.removeView(cameraView);
                cameraView = null;
            }
            EventBus.getDefault().unregister(this);
            // commit writes synchronously, so the value is stored before the activity is gone.
            SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
            editor.putInt("smilies_selector_item", selectedSmiliesId);
            editor.commit();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private final int firstLayoutType;
    private final int secondLayoutType;

    public LormezaMakerActivity() {
        firstLayoutType = 1;
        secondLayoutType = 2;
    }

    /**
     * A captured photo goes to the crop editor as a camera result, so its rotation is read from
     * the file's EXIF data.
     */
    private CameraPreviewView.PhotoTakeListener photoTakeListener = new CameraPreviewView.PhotoTakeListener() {
        @Override
        public void onPhotoTaken(String path) {
            // 拍照完成后进入编辑
            startPhotoZoom(Uri.fromFile(new File(path)), REQUEST_CODE_IMAGE_CAMERA);
        }
    };

    @Override
    public void onPause() {
        // The camera is released on every pause; onResume opens it again while the panel is still
        // visible.
        super.onPause();
        MobclickAgent.onPause(this);
        closeCameraAfterDelay(0);
    }
    private int focusedIndex = -1;
    private Paint paint = new Paint();

    // 记录画板上的图片和文字控件
    ViewGroup.OnHierarchyChangeListener hierarchyListener = new ViewGroup.OnHierarchyChangeListener() {
        // hierarchyListener is attached to the board in bindViews. Only MakerItem children are
        // recorded; removal always tries, and a view not in the list is left alone.
        @Override
        public void onChildViewAdded(View parent, View child) {
            if (child instanceof MakerItem) {
                paperItems.add((MakerItem) child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            paperItems.remove(child);
        }
    };

    @Override
    public void onResume() {
        // Restores the preview listener cleared on tap and resets the tools. The button of a panel
        // still showing is selected again, and the camera reopens if its panel is visible.
        super.onResume();
        MobclickAgent.onResume(this);
        if (previewButton != null) {
            previewButton.setOnClickListener(this);
        }
        resetToolButtons();
        if (cameraPanel.getVisibility() == View.VISIBLE) {
            openCameraPanel();
            cameraButton.setSelected(true);
        } else if (smiliesPanel.getVisibility() == View.VISIBLE) {
            categoryButton.setSelected(true);
        }
        // 本地文件已被删除的收藏表情从数据库中移除
        ArrayList<SmiliesDownloadInfo> tmpCollectedSmilies = (ArrayList<SmiliesDownloadInfo>) SmiliesDao.querySmiliesLoadFinishedList(this);
        boolean isNeedRefresh = false;
        // Collected groups whose local folder no longer exists are removed from the database, and
        // the tabs are rebuilt only if something was removed. Entries with no local path are kept.
        for (int m=0; m<tmpCollectedSmilies.size(); m++) {
            if (tmpCollectedSmilies.get(m).getLocal_url() != null) {
                if (!(new File(tmpCollectedSmilies.get(m).getLocal_url()).exists())) {
                    SmiliesDao.deleteSmiliesItem(ApplicationContext.mContext, tmpCollectedSmilies.get(m));
                    isNeedRefresh = true;
                }
            }
        }
        if (isNeedRefresh) {
            refreshSmiliesList();
        }
    }
}
