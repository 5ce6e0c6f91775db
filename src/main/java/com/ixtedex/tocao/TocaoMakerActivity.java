/*
 * Runs a screen where the user picks a picture from the camera, the phone gallery, an online
 * gallery or a web image search, adds a title and body text and a background colour, and then
 * builds one image from it. Camera, gallery and web-search picks first pass through
 * ImageEditeActivity, whose returned bytes are decoded into the static bitmap and shown in
 * faceImage. Online-gallery picks are loaded straight into that bitmap. onActivityResult routes
 * each returning screen by its request code. The preview tap records layout and text into
 * MakerState and starts PreviewBuildThread, and buildResultBitmap draws the scroll content onto a
 * watermarked bitmap.
 */
package com.ixtedex.tocao;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.SimpleWebActivity;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.systembar.ActivityAssist;
import com.ixtedex.MakerState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.FaceInfo;
import com.sky.manhua.entity.TextInfo;
import com.sky.manhua.entity.TocaoFaceEntity;
import com.sky.manhua.maker.util.FolderUtils;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class TocaoMakerActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnLongClickListener, View.OnTouchListener {
    /**
     * Source codes passed to startImageEdit and forwarded as the "type" extra; From_NetPhotos is
     * forwarded as From_ImageLoader, so the editor sees web and library images the same way.
     */
    public static final int From_ImageLoader = 0;
    public static final int From_ThisBitmap = 1;
    public static final int From_PhonePhotos = 2;
    public static final int From_Camera = 3;
    public static final int From_NetPhotos = 4;
    /**
     * Request codes that onActivityResult switches on to tell which launched screen has returned.
     */
    public static final int GO_TO_PHOTOS_REQUEST = 1;
    public static final int GO_TO_CAMERA_REQUEST = 2;
    public static final int GO_TO_ONLINE_REQUEST = 3; // 在线图库
    public static final int GO_TO_NET_REQUEST = 4; // 百度搜图
    /**
     * These match Android's RESULT_OK (-1) and RESULT_CANCELED (0), and the gallery branch checks
     * them too, not only the camera branch.
     */
    public static final int CAMERA_SUCCESS = -1;
    public static final int CAMERA_FAIL = 0;
    private static final int GO_TO_EDIT_REQUEST = 5;
    protected static final int DEFAULT_MESSAGE = 0;
    /**
     * Starts as opaque black; buildResultBitmap fills the result with it and applyBackgroundColor
     * replaces it.
     */
    private int backgroundColor = 0xFF000000;
    private boolean cameraMode;
    com.telrivo.share.helper.ShareHelper shareHelper;
    /**
     * Static, so it outlives one activity instance: onCreate sizes faceImage from it if it is
     * still set, each new image recycles the old one before replacing it, and onDestroy recycles
     * it and sets it to null.
     */
    public static Bitmap bitmap;
    ImageView faceImage;
    EditText titleEdit, contentEdit;
    private Button previewButton;
    ScrollView scrollView;
    // 图库中的表情
    TocaoFaceEntity selectedFace; 

    /**
     * Built lazily by pickColor and then reused for every later colour pick.
     */
    private Bitmap colorStrip;
    private int thumbInset;
    private LayerDrawable thumbDrawable;
    private Drawable thumbBackground;
    ShapeDrawable thumbShape;
    int currentColor;
    String groupId;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    /**
     * Set by displayBitmap; confirmExit treats a shown picture as unsaved work.
     */
    private boolean hasBitmap;
    RelativeLayout makerLayout;
    View loadLayout;
    private SeekBar colorSeekBar;
    View selectItemLayout;
    /**
     * confirmExit closes the picture-source panel instead of asking to quit while this is true,
     * and clears it when it does.
     */
    boolean selectPanelOpen;
    PopupWindow popupWindow;

    private RelativeLayout container;

    Handler messageHandler = new MakerHandler(this);

    boolean flagA, flagB = false;
    Handler mainHandler = new Handler();
    /**
     * Touch-down position inside faceImage, in the view's own coordinates, written by onTouch and
     * read by onLongClick to place the popup.
     */
    private int[] pointerLocation = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_tocao_maker);
        this.groupId = this.getIntent().getStringExtra("group_id");
        container = (RelativeLayout) this.findViewById(R.id.container);
        makerLayout = (RelativeLayout) this.findViewById(R.id.tocao_maker_layout);
        addLayoutListener(container);
        scrollView = (ScrollView) this.findViewById(R.id.bzt_maker_scrollview);
        faceImage = ((ImageView) this.findViewById(R.id.face_image));
        cameraButton = this.findViewById(R.id.camera_btn);
        cameraButton.setOnClickListener(this);
        // The camera writes its photo to external storage (getPhotoSavePath), so the camera option
        // is hidden when FolderUtils reports no SD card.
        if (!FolderUtils.checkSDCard()) {
            cameraButton.setVisibility(View.GONE);
        } else {
            cameraButton.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.photos_btn).setOnClickListener(this);
        findViewById(R.id.online_photos_btn).setOnClickListener(this);
        findViewById(R.id.net_photos_btn).setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) faceImage.getLayoutParams();
        // The image spans the screen width less 16dp, and the height keeps the bitmap's aspect
        // ratio. For example, a 1000x500 bitmap with a 1064px width gives 500*1064/1000 = 532px.
        // The multiplication runs before the division so the integer result is not truncated
        // early.
        layoutParams.width = ApplicationContext.dWidth - AppUtils.dip2px(this, 16);
        if (bitmap != null) {
            int imgWidth = bitmap.getWidth();
            int imgHeight = bitmap.getHeight();
            layoutParams.height = imgHeight * layoutParams.width / imgWidth;
        }
        faceImage.setLayoutParams(layoutParams);

        faceImage.setOnClickListener(this);
        faceImage.setOnTouchListener(this);
        titleEdit = ((EditText) this.findViewById(R.id.title));
        contentEdit = (EditText) this.findViewById(R.id.content);
        titleEdit.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        titleEdit.setOnFocusChangeListener(this);
        contentEdit.setOnFocusChangeListener(this);
        titleEdit.setMovementMethod(new ScrollingMovementMethod());
        contentEdit.setMovementMethod(new ScrollingMovementMethod());
        previewButton = ((Button) this.findViewById(R.id.bzt_preview));
        previewButton.setOnClickListener(this);
        // Preview stays disabled until displayBitmap has shown a picture.
        previewButton.setEnabled(false);
        findViewById(R.id.back_btn).setOnClickListener(this);
        loadLayout = findViewById(R.id.load_layout);
        loadLayout.setVisibility(View.GONE);
        initColorBar();
        initShareHelper();
        // Clears shared preview data so nothing from an earlier maker session is carried into this
        // one.
        MakerState.makerPreviewData.clear();
    }

    /**
     * @Description 初始化分享助手
     */
    private void initShareHelper() {
        shareHelper = new com.telrivo.share.helper.ShareHelper(this, new ShareCallback(this));
    }

    /**
     * @function 初始化顶部颜色条
     * @return void
     */
    private void initColorBar() {
        // 沉浸式状态栏支持
        if (AppUtils.canImm()) {
            // With an immersive status bar the content would sit under the bar, so it is pushed
            // down by the bar's height.
            container.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
            ActivityAssist.assistActivity(this);
        }

        selectItemLayout = this.findViewById(R.id.ll_select_item);

        this.thumbBackground = this.getResources()
                .getDrawable(R.drawable.thumb_bg);
        OvalShape ovalShape = new OvalShape();
        thumbShape = new ShapeDrawable(ovalShape);
        this.colorSeekBar = (SeekBar) this.findViewById(R.id.clolor_selector_bar);
        // Max equals the screen width, so each progress step matches one pixel column of
        // colorStrip in pickColor.
        this.colorSeekBar.setMax(ApplicationContext.dWidth);
        this.colorSeekBar.setOnSeekBarChangeListener(new ColorSeekBarListener(this));

        // The oval colour layer is inset 7dp on each side inside the thumb background, so the
        // chosen colour shows inside a border.
        this.thumbInset = AppUtils.dip2px(this, 7);
        this.thumbDrawable = new LayerDrawable(new Drawable[] { thumbBackground, thumbShape });
        this.thumbDrawable.setLayerInset(1, thumbInset, thumbInset, thumbInset, thumbInset);
        colorSeekBar.setThumb(thumbDrawable);
    }

    /**
     * @function 根据滑块位置取色
     * @param index 滑块的横坐标
     */
    protected int pickColor(int index) {
        // 初始化色条
        if (colorStrip == null) {
            // Renders the seek bar's background into a bitmap max pixels wide and 2 tall, so a
            // colour can be read back by column. Index 0 is raised to 1 and column cx-1 is read,
            // so progress p reads column p-1 and progress max reads the last column. For example,
            // index 0 and index 1 both read column 0. Alpha is dropped by Color.rgb, so the
            // returned colour is always opaque.
            colorStrip = Bitmap.createBitmap(colorSeekBar.getMax(), 2, Bitmap.Config.ARGB_8888);
            Canvas colorStripCanvas = new Canvas(colorStrip);
            colorSeekBar.getBackground().draw(colorStripCanvas);
        }
        int cx = index;
        if (cx == 0) { // 取色不能从0开始
            cx = 1;
        }
        int targetPixel = colorStrip.getPixel(cx - 1, 1);
        int r = Color.red(targetPixel);
        int b = Color.blue(targetPixel);
        int g = Color.green(targetPixel);
        currentColor = Color.rgb(r, g, b);
        return currentColor;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(TocaoMakerActivity.this);
        // onClick removes this listener when preview is tapped; coming back to the screen
        // re-attaches it.
        if (previewButton != null) {
            previewButton.setOnClickListener(this);
        }
        container.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(TocaoMakerActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                confirmExit();
                break;
            case R.id.camera_btn:
                openCamera();
                break;
            case R.id.bzt_preview:
                // Detaching the listener stops a double tap from starting a second build thread;
                // onResume restores it.
                previewButton.setOnClickListener(null); // 防止连续点击
                collectMakerInfo();// 收集属性
                // Frees the previously published bitmap before a new one is built.
                AppUtils.recyclyBm(MakerState.mPublishBitmap);
                TextView type = (TextView) loadLayout.findViewById(R.id.title);
                type.setText("正在生成图片…");
                loadLayout.setVisibility(View.VISIBLE);
                hideKeyboard(type.getWindowToken());
                new PreviewBuildThread(this).start();
                break;
            case R.id.face_image:
                // A short tap on the picture opens the same change/edit popup as a long press.
                onLongClick(faceImage);
                break;
            case R.id.photos_btn:
                openPhonePhotos();
                break;
            case R.id.online_photos_btn:
                openOnlineGallery();
                break;
            case R.id.net_photos_btn:
                openNetPhotos();
                break;
            default:
                break;
        }
    }

    private void openOnlineGallery() {
        cameraMode = false;
        Intent intent = new Intent(this, TocaoMakerWaterFallActivity.class);
        this.startActivityForResult(intent, GO_TO_ONLINE_REQUEST);
    }

    private void openPhonePhotos() {
        cameraMode = false;
        // 从相册图片
        selectedFace = null;
        // 调用系统图片选择器
        Intent intent = new Intent("android.intent.action.PICK", null);
        // Asks any image picker for MediaStore external images. If no app can handle it, the
        // exception is printed and nothing else happens.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, GO_TO_PHOTOS_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCamera() {
        cameraMode = true;
        selectedFace = null;

        // On devices of one specific brand only a toast is shown and the camera is not launched.
        if (Build.BRAND != null && Build.BRAND.equals("Honor")) {
            AppUtils.showToast("该手机暂时不支持该功能,请从相册选择");
        } else {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // EXTRA_OUTPUT makes the camera write the full photo to getPhotoSavePath, which the
            // camera branch of onActivityResult reads back from the same path.
            Uri uri = Uri.fromFile(new File(getPhotoSavePath()));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, GO_TO_CAMERA_REQUEST);
        }
    }

    /**
     * @return void
     * @description 开启网络搜图
     */
    private void openNetPhotos() {
        // The web search page needs a connection, so without one only a toast is shown.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showWhiteBgToast("你的网络正在开小差儿");
        } else {
            cameraMode = false;
            // 网络图片
            selectedFace = null;
            Intent intent = new Intent(this, SimpleWebActivity.class);
            intent.putExtra("url", "http://image.baidu.com/i?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=%E6%90%9E%E7%AC%91%E8%A1%A8%E6%83%85#!search");
            // The web page returns the picked image address in a "netUrl" extra, which
            // onActivityResult hands to the editor.
            intent.putExtra("from", "maker");
            startActivityForResult(intent, GO_TO_NET_REQUEST);
        }
    }

    /**
     * @function 收集制作参数
     */
    private void collectMakerInfo() {
        // Keys are the views' hashCode values, so each preview tap puts its entries under the same
        // keys as the tap before.
        FaceInfo faceInfo = new FaceInfo();
        faceInfo.id = 0;
        // Left and top are relative to the image's parent layout, not the screen.
        faceInfo.x = faceImage.getLeft();
        faceInfo.y = faceImage.getTop();

        MakerState.makerInfo.getFaceHashMap().put(faceImage.hashCode(),
                faceInfo);

        TextInfo title = new TextInfo();
        title.color = "16777215";
        title.content = titleEdit.getText().toString();

        TextInfo content = new TextInfo();
        content.color = "16777215";
        content.content = contentEdit.getText().toString();

        MakerState.makerInfo.getTextHashMap().put(titleEdit.hashCode(), title);
        MakerState.makerInfo.getTextHashMap().put(contentEdit.hashCode(),
                content);
    }

    /**
     * @function 显示图片
     * @return void
     */
    private void displayBitmap() {
        // Does nothing while bitmap is null. Otherwise it recomputes the image height from the
        // current width to keep the aspect ratio, then shows preview and hides the source-picker
        // panel.
        if (bitmap != null) {
            ViewGroup.LayoutParams layoutParams = faceImage.getLayoutParams();
            layoutParams.height = bitmap.getHeight() * layoutParams.width / bitmap.getWidth();
            faceImage.setBackgroundColor(Color.parseColor("#FFFFFF"));

            faceImage.setImageBitmap(bitmap);
            hasBitmap = true;
            previewButton.setVisibility(View.VISIBLE); // 预览按钮可见
            selectItemLayout.setVisibility(View.GONE); // 隐藏选图
            previewButton.setEnabled(true);
        }
    }

    /*
     * @description:制作图片核心
     */
    final Bitmap buildResultBitmap() {
        // The height comes from the scroll view's only child, so text scrolled out of view is
        // still included. The width is the screen width, and RGB_565 has no alpha, so the fill
        // colour is what the user sees.
        View v = scrollView.getChildAt(0);
        // 创建一个与内容等高的Bitmap
        int height = v.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(ApplicationContext.dWidth, height,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // 填充背景色
        canvas.drawColor(backgroundColor);
        // 将头像居中到中心
        canvas.save();
        // Centres horizontally. With the image 16dp narrower than the screen this is an 8dp
        // offset, and the same amount is used vertically.
        canvas.translate(
                (ApplicationContext.dWidth - faceImage.getWidth()) / 2,
                (ApplicationContext.dWidth - faceImage.getWidth()) / 2);
        faceImage.draw(canvas);
        canvas.restore();
        // 文字换行后再画到背景上
        // title
        // 要减去16dp的预留
        int textLayoutWidth = ApplicationContext.dWidth - AppUtils.dip2px(this, 16);

        StaticLayout titleLayout = new StaticLayout(titleEdit.getText()
                .toString(), titleEdit.getPaint(), textLayoutWidth,
                Layout.Alignment.ALIGN_CENTER, 1, AppUtils.dip2px(this, 5),// 已经添加5
                                                                           // dp间距
                true);

        // Translations add up: the title is drawn at titleEdit's position less 10dp. The next
        // translate adds the gap between the two edits, so the content lands at contentEdit's top
        // less 10dp with the same left edge. For example, tops of 600 and 700 with 10dp = 30px
        // give y 570 and 670.
        canvas.translate(titleEdit.getLeft(), titleEdit.getTop()
                - AppUtils.dip2px(this, 10));// 加减10dp偏移
        titleLayout.draw(canvas);
        StaticLayout contentLayout = new StaticLayout(
                contentEdit.getText().toString(), contentEdit.getPaint(),
                textLayoutWidth, Layout.Alignment.ALIGN_CENTER, 1,
                AppUtils.dip2px(this, 5), // 已经添加上5 dp 的间距

                true);
        canvas.translate(0, contentEdit.getTop() - titleEdit.getTop());
        contentLayout.draw(canvas);

        faceImage.destroyDrawingCache(); // 释放cache资源
        // 添加水印
        return AppUtils.getWaterBitmap(bitmap, this, "shentucao");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View view = getCurrentFocus();
                if (view != null && isTouchOutsideEditText(view, ev) && !touchBlocked) {
                    hideKeyboard(view.getWindowToken());
                    return true;
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    onUserInteraction();
                }
                if (getWindow().superDispatchTouchEvent(ev)) {
                    return true;
                }
                return onTouchEvent(ev);
            } catch (Exception e2) {
                e.printStackTrace();
                this.finish();
            }
        }
        return false;
    }

    /**
     * Returns true only when the view is an EditText and the touch lies outside its window bounds.
     * Points exactly on an edge count as outside because the comparisons are strict. Any other
     * view returns false, so the keyboard is left alone.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        if (view != null && view instanceof EditText) {
            int coords[] = { 0, 0 };
            view.getLocationInWindow(coords);
            int left = coords[0];
            int top = coords[1];

            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            boolean ret = (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
            if (ret) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder windowToken) {
        // A null token means no window to hide the keyboard from, so nothing is done.
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onFocusChange(View v, boolean isFocus) {
        switch (v.getId()) {
            case R.id.title:
                // The hint is cleared while the field has focus and put back when focus leaves. A
                // runnable is posted 300ms after focus is gained.
                if (isFocus) {
                    titleEdit.setHint("");
                    new Handler().postDelayed(new TitleFocusRunnable(this), 300);
                } else {
                    titleEdit.setHint("[输入吐槽标题]");
                }
                break;
            case R.id.content:
                if (isFocus) {
                    contentEdit.setHint("");
                    new Handler().postDelayed(new ContentFocusRunnable(this), 300);
                } else {
                    contentEdit.setHint("[输入吐槽内容]");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听布局变化
     */
    private void addLayoutListener(final View main) {
        // Watches every layout pass of the container, for example the resize when the keyboard
        // opens.
        main.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this, main));
    }

    /**
     * Checked in dispatchTouchEvent; while true, outside taps keep the keyboard open and are
     * dispatched normally.
     */
    boolean touchBlocked = false;
    private View cameraButton;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The edits scroll their own text, so the parent is told not to steal the drag until the
        // finger lifts.
        if (view.getId() == R.id.title || view.getId() == R.id.content) {
            // 禁止父布局拦截触摸事件
            view.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        } else if (view.getId() == R.id.face_image) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pointerLocation[0] = (int) event.getX();
                pointerLocation[1] = (int) event.getY();

            }
        }

        // Returning false lets the view's own click and long-click handling still run.
        return false;
    }

    /**
     * @Description 询问是否放弃制作
     */
    private void confirmExit() {
        // Three outcomes in order. With no picture and both texts empty it finishes at once.
        // Otherwise an open picker panel is closed first. Only then is the discard dialog shown,
        // with its positive button labelled as cancel and its negative as closing the maker.
        if (!hasBitmap && TextUtils.isEmpty(contentEdit.getText())
                && TextUtils.isEmpty(titleEdit.getText())) {
            finish();
        } else {
            if (selectPanelOpen && selectItemLayout.isShown()) {
                selectItemLayout.setVisibility(View.GONE);
                selectPanelOpen = false;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("即将关闭神吐槽制作器，制作器关闭后未发布的作品将会丢失")
                        .setPositiveButton("取消", new CancelCloseClickListener(this))
                        .setNegativeButton("关闭制作器", new CloseMakerClickListener(this))
                        .show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Keeps the result fill, the screen background, the colour row and the thumb's oval in the
     * same colour. The thumb is set again after its paint changes.
     */
    final void applyBackgroundColor(int color) {
        backgroundColor = color;
        scrollView.setBackgroundColor(color);
        findViewById(R.id.color_rl).setBackgroundColor(color);
        thumbShape.getPaint().setColor(color);
        colorSeekBar.setThumb(thumbDrawable);
    }

    @Override
    public boolean onLongClick(View view) {
        // measure(0,0) uses unspecified specs to get the popup's natural size before it is shown.
        // The popup is centred horizontally on the touch point and placed half its height lower.
        // For example, touch (200,150) with a 300x100 popup gives offsets (50,200). If the image's
        // top is scrolled above the visible area, the negative offset from getChildVisibleRect
        // moves the popup up by the same amount.
        if (view.getId() == faceImage.getId()) {
            if (popupWindow == null) {
                createPopupWindow();
            }
            if (!popupWindow.isShowing()) {

                popupWindow.getContentView().measure(0, 0);
                int xoff = pointerLocation[0];
                int yoff = pointerLocation[1];
                xoff = xoff - popupWindow.getContentView().getMeasuredWidth() / 2;
                yoff = yoff + popupWindow.getContentView().getMeasuredHeight() / 2;

                Logger.i(TAG, " pointerLocation[0] = " + pointerLocation[0]
                        + " ; pointerLocation[1] = " + pointerLocation[1]);

                Rect visibleRect = new Rect();
                Point chilPoint = new Point();

                scrollView.getChildVisibleRect(view, visibleRect, chilPoint);
                Logger.i(TAG, "offset = " + chilPoint + " Rect = " + visibleRect);
                if (chilPoint.y < 0) {
                    yoff += chilPoint.y;
                }

                popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, xoff,
                        yoff);
            }
            return true;
        }

        return false;
    }

    private void createPopupWindow() {
        View popview = View.inflate(this, R.layout.image_select_popu, null);

        popview.findViewById(R.id.tv_change_img).setOnClickListener(new ChangeImageClickListener(this));
        popview.findViewById(R.id.tv_edite_img).setOnClickListener(new EditImageClickListener(this));

        // Focusable and outside-touchable with a background drawable, so touching elsewhere
        // dismisses it.
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

    }

    /**
     * Network and library sources send a "path" string. Camera and gallery send the Uri as data.
     * From_ThisBitmap sends the saved photo path with the type recorded from the last edit. An
     * unknown type still opens the editor, with no source extras.
     */
    final void startImageEdit(Uri data, String url, int type) {
        Logger.msg(data + "");
        Intent intent = new Intent(this, ImageEditeActivity.class);
        switch (type) {
            case From_NetPhotos:
                intent.putExtra("path", url);
                intent.putExtra("mPiceType", "网络");
                intent.putExtra("type", From_ImageLoader);
                break;
            case From_ThisBitmap:
                intent.putExtra("data", getPhotoSavePath());
                intent.putExtra("mPiceType", pictureType);
                intent.putExtra("type", From_ThisBitmap);
                break;
            case From_Camera:
                intent.putExtra("mPiceType", "相机");
                intent.setData(data);
                intent.putExtra("type", From_Camera);
                break;
            case From_PhonePhotos:
                intent.setData(data);
                intent.putExtra("mPiceType", "相册");
                intent.putExtra("type", From_PhonePhotos);
                break;
            case From_ImageLoader:
                intent.putExtra("path", url);
                intent.putExtra("mPiceType", "图库");
                intent.putExtra("type", type);
                break;
            default:
                break;
        }
        startActivityForResult(intent, GO_TO_EDIT_REQUEST);
    }

    /**
     * Source label returned by the editor, kept so a re-edit of the same picture can send it back.
     */
    private String pictureType;

    /**
     * 当启动其他Activity时，本Activity会收到该通知，返回通知中就包含返回后的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.msg("requestCode " + requestCode + " resultCode  " + resultCode
                + " data =" + (data == null ? "" : data.getData()));

        try {
            // 相册中的图片
            if (requestCode == GO_TO_PHOTOS_REQUEST) {
                // A successful pick reads the Uri from data. A null Intent would throw and be
                // caught below, which only prints the stack trace.
                if (resultCode == CAMERA_FAIL) {
                } else if (resultCode == CAMERA_SUCCESS) {
                    /* 获得图片内容的URI方式 */
                    Uri photoUri = data.getData();
                    startImageEdit(photoUri, null, From_PhonePhotos);// 从相册选择
                }
            }

            // 如果requestCode==GO_TO_CAMERA_REQUEST,则说明是我们调用了Camera之后返回的数据。
            else if (requestCode == GO_TO_CAMERA_REQUEST) {
                if (resultCode == CAMERA_SUCCESS) {
                    // The camera returns no image in the Intent; the photo is read from the path
                    // given as EXTRA_OUTPUT.
                    File file = new File(getPhotoSavePath());
                    Uri uri = Uri.fromFile(file);
                    startImageEdit(uri, null, From_Camera);
                }
            }
            // select from online photos
            else if (requestCode == GO_TO_ONLINE_REQUEST) {
                System.out.println("..................");
                if (data != null) {
                    // Online-gallery picks skip the editor. ImageLoadListener puts the loaded
                    // image straight into bitmap. The early returns here skip the super call at
                    // the end.
                    selectedFace = (TocaoFaceEntity) data.getParcelableExtra("maker");

                    if (selectedFace != null) {

                        ImageLoader.getInstance().loadImage(
                                selectedFace.getUrl(),
                                new ImageLoadListener());
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            // 编辑完返回的bitmap blob
            else if (requestCode == GO_TO_EDIT_REQUEST) {
                if (data != null) {

                    // The editor returns the encoded image as bytes. The old bitmap is recycled
                    // before the decoded one replaces it, and a missing array leaves the current
                    // picture in place.
                    byte[] buffer = data.getByteArrayExtra("image_array");
                    pictureType = data.getStringExtra("mPiceType"); // 记录图片来源
                    if (buffer != null) {
                        AppUtils.recyclyBm(bitmap);
                        bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                        displayBitmap();
                    }
                } else {
                    return;
                }
            } else if (requestCode == GO_TO_NET_REQUEST) {
                // Only a non-empty address opens the editor; otherwise the result is ignored.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("netUrl"))) {
                    startImageEdit(null, data.getStringExtra("netUrl"), From_NetPhotos);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Runs after every branch except the early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One fixed file under external storage shared by the camera output and the From_ThisBitmap
     * edit path, so each new camera photo overwrites the previous one.
     */
    public static String getPhotoSavePath() {
        File f = new File(Environment.getExternalStorageDirectory()
                + File.separator + "lormeza" + File.separator);
        return f + File.separator + "tocao_photo.png";
    }

    /**
     * 裁剪图片方法实现
     * 
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        try {
            // Asks a crop activity for a 1:1, 320x320 result returned in the Intent. It uses
            // GO_TO_ONLINE_REQUEST, so its result enters that branch of onActivityResult.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, GO_TO_ONLINE_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The static bitmap and MakerState data are cleared so the next maker session does not
        // start with this session's picture. The share helper's listener is detached before the
        // activity is torn down.
        MakerState.recentlyTag = "";
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        MakerState.makerPreviewData.clear();
        shareHelper.disAttachListener();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close transition with a slide out to the bottom.
        this.overridePendingTransition(0, R.anim.slide_out_bottom_maker);
    }

    /**
     * Shows the loading overlay while an online-gallery image loads and hides it however the load
     * ends. Only on success does it recycle the old static bitmap, swap in the loaded one and
     * display it.
     */
    private class ImageLoadListener implements ImageLoadingListener {

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            loadLayout.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
            loadLayout.setVisibility(View.GONE);
            AppUtils.recyclyBm(bitmap);
            bitmap = bm;
            displayBitmap();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {
            loadLayout.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            loadLayout.setVisibility(View.VISIBLE);
        }

    }
}
