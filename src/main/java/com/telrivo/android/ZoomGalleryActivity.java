/*
 * Full-screen image gallery that receives a list of images, each image's source rectangle and an
 * article through the intent. It builds one pager page per image up front and animates the chosen
 * starting image out of its source rectangle once that image has loaded. Static images load
 * through Universal Image Loader and GIFs through a byte loader that returns a GifDrawable; both
 * paths then attach a zoom handler whose single tap closes the gallery. Closing goes through
 * finishView, which animates the current page back to its source rectangle before finishing.
 * Boolean view tags mark GIF pages and loaded image views, and finishView and releaseMemory read
 * them.
 */
package com.telrivo.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.customview.DampViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.sky.manhua.util.LogUtil;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.maker.util.SdCardUtil;
import com.sky.manhua.share.ShareManager;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.view.PicCollectionLayout;
import com.sky.manhua.view.PicItemView;
import com.sky.manhua.view.SmoothImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressWarnings("deprecation")
public class ZoomGalleryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Root layout; finishView clears its background to fully transparent before the exit animation
     * starts.
     */
    RelativeLayout zoomLayout;
    DampViewPager viewPager;
    TextView countView;
    /**查看大图时的保存按钮**/
    TextView downloadView;
    TextView weixinView;
    TextView qqView;
    TextView qzoneView;
    /**
     * Pictures to show, one pager page each, in this order.
     */
    List<LormezaPicCollectionBean> images;
    /**
     * Source rectangles matched to images by index; finishView reads positions.get(currentPage),
     * so this list must line up with images.
     */
    List<PicCollectionLayout.ElementPosition> positions;
    SmoothImageView zoomImage;
    private Article article;
    /**
     * Page whose row and index match the intent's row and column extras; it stays 0 when nothing
     * matches.
     */
    private int startIndex;
    /** viewpager当前页 */
    private View pageView = null;
    /** viewpager集合 */
    List<View> pageViews = new ArrayList<View>();
    /** 隐藏qq空间 */
    private boolean hideQZone = false;
    /** 是否长图 **/
    private boolean isLongPic = false;
    /**
     * Options for galleries with several images: no memory cache, disk cache, exact scaling to the
     * view, and RGB_565 at two bytes per pixel to keep bitmaps small.
     */
    private DisplayImageOptions exactlyOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)// 不使用内存缓存
            .cacheOnDisk(true)// 使用本地缓存
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    private DisplayImageOptions exactlyOptionsAlt = new DisplayImageOptions.Builder()
            .cacheInMemory(false)// 不使用内存缓存
            .cacheOnDisk(true)// 使用本地缓存
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Used only when there is a single image, so that picture is decoded without scaling to the
     * view size.
     */
    private DisplayImageOptions noneScaleOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)// 不使用内存缓存
            .cacheOnDisk(true)// 使用本地缓存
            .imageScaleType(ImageScaleType.NONE)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Returns false so long presses are never consumed and fall through to other handlers.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.activity_image_zoom_gallery);
        // Intent extras take priority; the saved bundle is read only when any of the three is
        // missing.
        article = getIntent().getParcelableExtra("article");
        images = getIntent().getParcelableArrayListExtra("images");
        positions = getIntent().getParcelableArrayListExtra("position");

        if (article == null || images == null || positions == null) {
            // On a fresh launch with incomplete extras there is nothing to show, so the activity
            // closes at once.
            if (savedInstanceState == null) {
                finish();
                return;
            }
            article = savedInstanceState.getParcelable("article");
            images = savedInstanceState.getParcelableArrayList("images");
            positions = savedInstanceState.getParcelableArrayList("position");
        }
        // Always read from the intent, not from the saved bundle, even though onSaveInstanceState
        // also stores it.
        hideQZone = getIntent().getBooleanExtra("hideQZone", false);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("article", article);
        outState.putParcelableArrayList("images", (ArrayList) images);
        outState.putParcelableArrayList("position", (ArrayList) positions);
        // The current page is saved so onRestoreInstanceState can move the pager back to it.
        outState.putInt("viewPosition", viewPager.getCurrentItem());
        outState.putBoolean("hideQZone", hideQZone);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so it overrides the startIndex chosen in initViews with the page
        // that was visible before recreation.
        viewPager.setCurrentIndex(savedInstanceState.getInt("viewPosition"));
    }

    @Override
    protected boolean isTranslucentPage() {
        // Returns true so the base activity treats this page as translucent, which fits the
        // transparent window background set in onCreate.
        return true;
    }

    private void initViews() {
        zoomLayout = (RelativeLayout) findViewById(R.id.zoom_rl);
        downloadView = (TextView) findViewById(R.id.download_tv);
        downloadView.setTypeface(ApplicationContext.mIconfont);
        weixinView = (TextView) findViewById(R.id.share_to_weixin);
        weixinView.setTypeface(ApplicationContext.mIconfont);
        qqView = (TextView) findViewById(R.id.share_to_qq);
        qqView.setTypeface(ApplicationContext.mIconfont);
        qzoneView = (TextView) findViewById(R.id.share_to_qzone);
        qzoneView.setTypeface(ApplicationContext.mIconfont);
        downloadView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);

        // Share buttons appear only when the matching client package is installed; Qzone also
        // needs QQ and can be hidden further by the hideQZone extra.
        if (AppUtils.checkApkExist("com.tencent.mm")) {
            weixinView.setVisibility(View.VISIBLE);
        } else {
            weixinView.setVisibility(View.GONE);
        }
        if (AppUtils.checkApkExist("com.tencent.mobileqq")) {
            qqView.setVisibility(View.VISIBLE);
            if (hideQZone) {
                qzoneView.setVisibility(View.GONE);
            } else {
                qzoneView.setVisibility(View.VISIBLE);
            }
        } else {
            qqView.setVisibility(View.GONE);
            qzoneView.setVisibility(View.GONE);
        }

        viewPager = (DampViewPager) findViewById(R.id.viewpager_gallery);
        // Row and column identify which image was tapped; they are compared with each image's
        // getRow and getIndex below.
        int row = getIntent().getIntExtra("row", 0);
        int column = getIntent().getIntExtra("column", 0);
        startIndex = 0;
        if (images == null) {
            finish();
            return;
        }
        DisplayImageOptions options = exactlyOptions;
        // A single image gets the non-scaling options; every other gallery scales exactly to the
        // view.
        if (images.size() == 1)
            options = noneScaleOptions;
        // One shared listener without animation serves every non-starting static page; the
        // starting page gets its own listener that runs the enter animation.
        ImageDisplayListener imageListener = new ImageDisplayListener();
        GifLoadingListener gifListener = new GifLoadingListener();
        for (int i = 0; i < images.size(); i++) {
            LormezaPicCollectionBean image = images.get(i);
            boolean isGif = isGif(image);
            if (isGif) {
                pageView = getLayoutInflater().inflate(R.layout.zoom_gif_layout, null);
                // The Boolean tag records the page type; finishView and releaseMemory read it
                // later to decide how to handle the page.
                pageView.setTag(true);
            } else {
                pageView = getLayoutInflater().inflate(R.layout.viewpager_image_gallery, null);
                pageView.setTag(false);
            }
            ImageView iv = (ImageView) pageView.findViewById(R.id.iv);
            // Until loading completes, a tap on the image closes the gallery through onClick; the
            // load listeners clear this listener once a page has loaded.
            iv.setOnClickListener(this);
            if (row == image.getRow() && column == image.getIndex()) {
                startIndex = i;
                ImageDisplayListener start = new ImageDisplayListener();
                start.setIsNeedAnimation(true);
                // The starting page is always loaded as a still image into iv, GIF or not, so the
                // enter animation has a bitmap; other GIF pages load their bytes into gif_view
                // instead.
                if (isGif) {
                    start.setIsGif(true);
                    ImageLoader.getInstance().displayImage(image.getUrl(), iv, options, start);
                } else {
                    ImageLoader.getInstance().displayImage(image.getUrl(), iv, options, start);
                }
            } else {
                if (isGif) {
                    ImageView gifImageView = (ImageView) pageView.findViewById(R.id.gif_view);
                    // Non-starting GIFs go to the byte loader with GifLoadingListener, which shows
                    // a progress view and attaches the GifDrawable when done.
                    GifBytesLoader.loadFileToByte(image.getUrl(), gifImageView, gifListener, true);
                } else {
                    ImageLoader.getInstance().displayImage(image.getUrl(), iv, options, imageListener);
                }
            }
            // Every page is built and starts loading here; the adapter only attaches and detaches
            // these ready-made views.
            pageViews.add(pageView);
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(startIndex);
        viewPager.setPageMargin(AppUtils.dip2px(this, 6));
        countView = (TextView) findViewById(R.id.count_tv);
        if (images.size() == 1) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            // Shows a one-based counter with two spaces around the slash, for example page index 2
            // of 5 gives "3  /  5".
            countView.setText((viewPager.getCurrentItem() + 1) + "  /  " + images.size());//两个空格
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                public void onPageSelected(int position) {
                    countView.setText((position + 1) + "  /  " + images.size());
                }

                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
        if (images != null) {
            // A single image passes 0 as the pager count, otherwise the real image count.
            viewPager.setpagerCount(images.size() == 1 ? 0 : images.size());
            viewPager.setCurrentIndex(startIndex);
        }
    }

    private boolean isGif(LormezaPicCollectionBean url) {
        // Decides GIF or static from the image URL alone, through PicItemView.isGif.
        return PicItemView.isGif(url.getUrl());
    }

    @Override
    public void onBackPressed() {
        // Back runs the same animated exit as a tap instead of finishing at once.
        finishView();
    }

    /**
     * Animates the current page back to its source rectangle and finishes when the animation ends;
     * every path that cannot animate, including any exception, finishes at once instead.
     */
    public void finishView() {
        try {
            zoomLayout.setBackgroundColor(Color.parseColor("#00000000"));
            int position = viewPager.getCurrentItem();
            View curView = pageViews.get(position);
            SmoothImageView iv = (SmoothImageView) curView.findViewById(R.id.iv);

            // A page without a type tag cannot be handled, so the gallery closes without
            // animating.
            if (curView.getTag() == null) {
                finish();
                return;
            }
            // GIF pages animate a still frame in the SmoothImageView: iv is shown, filled with the
            // GIF's current frame if it is still empty, and the GIF view is hidden.
            if (curView.getTag().equals(true)) {
                //gif的做法
                iv.setVisibility(View.VISIBLE);
                GifImageView gifImageView = (GifImageView) curView.findViewById(R.id.gif_view);
                if (gifImageView == null) {
                    finish();
                    return;
                }
                if (iv.getDrawable() == null) {
                    copyGifFrame(iv, gifImageView);
                }
                //先一步显示，在下一个动画后，隐藏gif
                gifImageView.setVisibility(View.GONE);
            }

            // Mode 2 marks the end of the exit transform, and only that triggers finish.
            iv.setOnTransformListener(new SmoothImageView.TransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    if (mode == 2) {
                        finish();
                    }
                }
            });

            PicCollectionLayout.ElementPosition curPos = null;
            try {
                curPos = positions.get(position);
            } catch (Exception e) {
                finish();
                curPos = null;
            }
            // The target of the exit animation is the rectangle this page came from, at the same
            // index as the page.
            iv.setOriginalInfo(curPos.getWidth(), curPos.getHeight(), curPos.getX(), curPos.getY());
            // iv's tag is set to the URI when a static load completes, or to true or null by
            // copyGifFrame; a null tag means no image is ready to animate, so the activity just
            // finishes.
            if (iv.getTag() == null) {
                finish();
                return;
            }
            iv.transformOut();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Copies the playing GIF's current frame into view so it can animate; the tag becomes true on
     * success and null when there is no frame or the cast or read fails, which sends finishView
     * down its no-animation path.
     */
    private void copyGifFrame(ImageView view, GifImageView gif) {
        try {
            Bitmap bitmap = ((GifDrawable) gif.getDrawable()).getCurrentFrame();
            if (bitmap == null) {
                view.setTag(null);
                return;
            }
            view.setImageBitmap(bitmap);
            view.setTag(true);
        } catch (Exception e) {
            view.setTag(null);
            e.printStackTrace();
        }
    }

    private void setupTransformIn(View view) {
        setupTransformIn(view, false);
    }

    /**
     * Starts the enter animation from the rectangle in the intent's x, y, width and height extras,
     * defaulting to 0, 0, 100 and 100; width and height come as floats and are truncated to int.
     */
    private void setupTransformIn(final View view, boolean isGif) {
        SmoothImageView iv = (SmoothImageView) view;
        // Kept in zoomImage as the view most recently given an enter animation.
        this.zoomImage = iv;
        int x = getIntent().getIntExtra("x", 0);
        int y = getIntent().getIntExtra("y", 0);
        float width = getIntent().getFloatExtra("width", 100);
        float height = getIntent().getFloatExtra("height", 100);
        iv.setOriginalInfo((int) width, (int) height, x, y);
        LogUtil.d("qiuqiuqiu", width + "," + height + "init");

        // The GIF variant makes the view visible again whenever a transform completes; in both
        // variants, completing mode 2 finishes the activity.
        if (isGif) {
            iv.setOnTransformListener(new SmoothImageView.TransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    if (view == null) {
                        return;
                    }
                    view.setVisibility(View.VISIBLE);
                    if (mode == 2) {
                        finish();
                    }
                }
            });
        } else {
            iv.setOnTransformListener(new SmoothImageView.TransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    if (mode == 2) {
                        finish();
                    }
                }
            });
        }
        iv.transformIn();
    }



    private class ImagePagerAdapter extends PagerAdapter {
        boolean ready = true;

        @Override
        public int getCount() {
            // Returns the size of the prebuilt page list, or 0 when it is empty or null.
            return pageViews != null && pageViews.size() > 0 ? pageViews.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page at position is attached to the pager and returned as its key, which
            // isViewFromObject compares by identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Handles still-image loads; only the starting page's instance has needAnimation set, so only
     * that page runs the enter animation.
     */
    private class ImageDisplayListener implements ImageLoadingListener {
        private boolean needAnimation = false;
        private boolean isGif = false;

        public void setIsNeedAnimation(boolean isNeedAnimation) {
            this.needAnimation = isNeedAnimation;
        }

        public void setIsGif(boolean isGif) {
            this.isGif = isGif;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View v) {

    }

        @Override
        public void onLoadingComplete(String imagUri, View v, Bitmap bitmap) {
            // Without a decoded bitmap the gallery cannot show or animate, so it closes.
            if (bitmap == null) {
                finish();
                return;
            }
            // Removes the tap-to-close click listener; from here on taps go to the zoom handler's
            // PhotoTapListener.
            v.setOnClickListener(null);
            // Marks the view as loaded for isLoadComplete.
            v.setTag(R.string.tag_complete, true);
            // Cross-multiplying compares aspect ratios without division; for a 1080x1920 screen, a
            // 800x2000 bitmap gives 2000*1080 = 2,160,000 against 800*1920 = 1,536,000, so the
            // picture counts as long.
            isLongPic = bitmap.getHeight() * ApplicationContext.dWidth > bitmap.getWidth() * ApplicationContext.dHeight;//用原始数据判断好点
            // Scale that fits the bitmap to screen width; in the example above 1080 / 800 = 1.35.
            float scale = Float.valueOf(ApplicationContext.dWidth) / Float.valueOf(bitmap.getWidth());
            SmoothImageView iv = (SmoothImageView) v;
            // The URI tag is what finishView checks before running the exit animation.
            iv.setTag(imagUri);
            iv.setIsLong(isLongPic);
            // A long picture's view is sized to full screen width and scaled height, 1.35 * 2000 =
            // 2700 pixels in the example.
            if (isLongPic) {
                FrameLayout.LayoutParams fLayoutParams = (FrameLayout.LayoutParams) iv.getLayoutParams();
                fLayoutParams.width = ApplicationContext.dWidth;
                fLayoutParams.height = (int) (scale * bitmap.getHeight());
                iv.setLayoutParams(fLayoutParams);
            }
            GalleryPhotoViewAttacher mAttacher = new GalleryPhotoViewAttacher(iv);
            // Zoom levels are minimum 1.0, middle 1.5 and maximum 2.0, and onDoubleTap toggles
            // between the minimum and the maximum.
            mAttacher.setScaleLevels(1.0f, 1.5f, 2.0f);
            mAttacher.setIsLongPic(isLongPic);
            mAttacher.setOnLongClickListener(longClickListener);
            mAttacher.setOnDoubleTapListener(new PhotoTapListener(mAttacher));
            // The usable height is the window's decor height minus the status bar.
            mAttacher.setScreenHeight(getWindow().getDecorView().getHeight()-AppUtils.getStatusBarHeight(ZoomGalleryActivity.this));
            if (needAnimation) {
                setupTransformIn(v, isGif);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }
    }

    /**
     * Handles GIF byte loads for non-starting pages, showing a progress view while loading and
     * making the GIF zoomable when done.
     */
    class GifLoadingListener implements GifBytesLoader.Listener {
        public void onLoadingStarted(String imageUri, View view) {
            if (getProcessView(view) != null) {
                getProcessView(view).setVisibility(View.VISIBLE);
            }
        }

        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imagUri, View v, byte[] bs, GifDrawable gifDrawable) {
            v.setOnClickListener(null);
            v.setTag(R.string.tag_complete, true);
            if (getProcessView(v) != null) {
                getProcessView(v).setVisibility(View.GONE);
            }
            GifImageView gifImageView = (GifImageView) v;
            // The drawable must be set before the zoom handler is attached to this view.
            gifImageView.setImageDrawable(gifDrawable);//一定要，初始化。
            GalleryPhotoViewAttacher mAttacher = new GalleryPhotoViewAttacher(gifImageView);
            mAttacher.setScaleLevels(1.0f, 1.5f, 2.0f);
            mAttacher.setOnLongClickListener(longClickListener);
            mAttacher.setOnDoubleTapListener(new PhotoTapListener(mAttacher));
            // Unlike still images, GIFs use the stored screen height without subtracting the
            // status bar.
            mAttacher.setScreenHeight(ApplicationContext.dHeight);
            // The enter animation runs only if a SmoothImageView was stored in the GIF view's tag,
            // 200 ms after loading so the GIF can first appear.
            if (gifImageView.getTag() != null && gifImageView.getTag() instanceof SmoothImageView) {
                //gif加载完开始动画
                final SmoothImageView tag = (SmoothImageView) gifImageView.getTag();
                tag.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupTransformIn(tag, true);
                    }
                }, 200);
            }
        }

        public void onLoadingCancelled(String imageUri, View view) {
        }

        public View getProcessView(View view) {
            // The progress view is found in the GIF view's parent, so the GIF view must already be
            // attached to a ViewGroup.
            return ((ViewGroup) view.getParent()).findViewById(R.id.gif_view_progressBar);
        }
    }

    /**
     * Receives the raw bytes of a loaded file.
     */
    public interface LoadingCompleteCallback {
        void onLoadingCompleteCallBack(byte[] bitmap);
    }

    /**
     * Marks the view as loaded and forwards the raw bytes to the callback, if one was given; the
     * no-argument constructor leaves the callback null, so only the tag is set.
     */
    private class ByteLoadingListener implements GifBytesLoader.Listener {
        LoadingCompleteCallback callback;

        public ByteLoadingListener(LoadingCompleteCallback callback) {
            super();
            this.callback = callback;
        }

        public ByteLoadingListener() {
            super();
        }

        public void onLoadingStarted(String imageUri, View view) {
        }

        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imagUri, View v, byte[] bs, GifDrawable gifDrawable) {
            v.setTag(R.string.tag_complete, true);
            if (callback != null)
                callback.onLoadingCompleteCallBack(bs);
        }

        public void onLoadingCancelled(String imageUri, View view) {
        }

    }

    private class PhotoTapListener implements GestureDetector.OnDoubleTapListener {

        private PhotoViewAttacher mAttacher;

        /**
         * Holds the zoom handler whose scale onDoubleTap toggles; a null handler makes double taps
         * do nothing.
         */
        public PhotoTapListener(PhotoViewAttacher writeOrSelectFragmentPhotoView) {
            mAttacher = writeOrSelectFragmentPhotoView;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {// 单击
            // Single tap closes the gallery with the exit animation, like the back button.
            finishView();
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {// 双击
            if (mAttacher == null)
                return false;
            try {
                float scale = mAttacher.getScale();
                // At minimum scale it zooms to maximum, anchored at the horizontal centre of the
                // screen and the top edge, and at any other scale it returns to minimum; with the
                // levels above that is 1.0 to 2.0 and back.
                if (scale <= mAttacher.getMinimumScale() && scale < mAttacher.getMaximumScale()) {
                    mAttacher.setScale(mAttacher.getMaximumScale(), ApplicationContext.dWidth / 2, 0, true);
                } else
                    mAttacher.setScale(mAttacher.getMinimumScale(), ApplicationContext.dWidth / 2, 0, true);
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv:
                finishView();
                break;
            case R.id.download_tv:
                // Saving runs in SaveImageTask, off the click handler.
                new SaveImageTask(this).execute(new Void[0]);
                break;
            case R.id.share_to_weixin:
                ShareManager.getInstance(this).shareToWx(article);
                break;
            case R.id.share_to_qq:
                ShareManager.getInstance(this).shareToQQ(article);
                break;
            case R.id.share_to_qzone:
                ShareManager.getInstance(this).shareToQZone(article);
                break;
        }
    }

    /**
     * bitmap缓存的加载完成没有
     */
    private boolean isLoadComplete(View v) {
        // True only when the completion tag is set and is not false; a null view counts as not
        // loaded.
        if (v == null || v.getTag(R.string.tag_complete) == null || Boolean.valueOf(v.getTag(R.string.tag_complete).equals(false)))//有可能v为null
            return false;
        else
            return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share callbacks started from this screen get their
        // results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * save img to sd
     */
    private boolean saveDrawable(Drawable drawable, String path, String name) {
        // catch save result
        boolean res = false;
        // create dir
        File fPath = new File(path);
        if (!fPath.exists()) {
            fPath.mkdirs();
        }
        File file = new File(fPath, name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // draw bitmap
            Bitmap bitmap = toBitmap(drawable);
            // save bitsmap
            res = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            if (fos != null)
                fos.close();
        } catch (Exception e) {
            res = false;
        } finally {
            // Closing again after a successful close is harmless, and this also closes the stream
            // when an exception skipped the first close.
            IoUtils.closeSilently(fos);
        }
        return res;
    }

    /**
     * Copies file to path/name through a 4 KB buffer and returns true only if the whole copy and
     * the close of the output both succeed.
     */
    private boolean copyFile(File file, String path, String name) {
        // catch save result
        boolean res = false;
        // create dir
        File fPath = new File(path);
        if (!fPath.exists()) {
            fPath.mkdirs();
        }
        File saveFile = new File(fPath, name);
        int byteSum = 0;
        int byteRead;
        InputStream fos = null;
        OutputStream os = null;
        try {
            fos = new FileInputStream(file);
            os = new FileOutputStream(saveFile);
            byte[] buffer = new byte[1024 * 4];
            while ((byteRead = fos.read(buffer)) != -1) {
                byteSum += byteRead;
                os.write(buffer, 0, byteRead);
            }
            os.close();
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeSilently(fos);
            IoUtils.closeSilently(os);
        }
        return res;
    }

    /**
     * get save dir
     */
    final String getSaveDir() {
        // Saves under lormeza/image_save on the SD card when one is available, otherwise in the
        // app's internal files directory.
        boolean downloadToSdCard = SdCardUtil.checkSDCard();
        if (downloadToSdCard) {
            String auther = "lormeza" + File.separator + "image_save";
            return SdCardUtil.getSdCardRoot() + File.separator + auther;
        } else {
            return ApplicationContext.mContext.getFilesDir().getAbsolutePath();
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        // A BitmapDrawable returns its own bitmap directly rather than a copy.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        // Other drawables are drawn onto a new ARGB_8888 bitmap at their intrinsic size; a
        // drawable with no intrinsic size makes createBitmap throw, which the catch in
        // saveDrawable turns into false.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK before the page bitmaps are released.
        UMShareAPI.get(this).release();
        releaseMemory();
    }

    /**
     * Releases each page's images one at a time, inside its own try so one failing page does not
     * stop the rest.
     */
    public void releaseMemory() {
        for (int i = 0; i < pageViews.size(); i++) {
            try {
                View pageView = pageViews.get(i);
                ImageView iv = (ImageView) pageView.findViewById(R.id.iv);
                // Any drawable in iv, including a GIF's copied frame or its still starting image,
                // takes this branch and is cast to BitmapDrawable; only pages with an empty iv
                // reach the GIF branch.
                if (iv != null && iv.getDrawable() != null) {
                    AppUtils.recyclyBm(((BitmapDrawable) (iv.getDrawable())).getBitmap());
                } else if (pageView.getTag() != null && pageView.getTag().equals(true)) {
                    GifImageView gifImageView = (GifImageView) pageView.findViewById(R.id.gif_view);
                    GifDrawable gifDrawable = (GifDrawable) gifImageView.getDrawable();
                    if (gifDrawable != null) {
                        // The GifDrawable is detached from the view before it is stopped and
                        // recycled.
                        gifImageView.setImageDrawable(null);
                        gifDrawable.stop();
                        gifDrawable.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Asks the VM to collect the memory just released.
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired with onPause, so both calls must stay in place.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
