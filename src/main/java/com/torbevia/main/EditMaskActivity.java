/*
 * Lets the user edit a mask over a square picture and returns the result through static fields.
 * The caller fills backgroundBitmap_ and maskBitmap_. initData passes the background through
 * getResizedBitmap at a square side of screen width minus 20 times DISPLAY_FDENSITY. It gives
 * maskImageView a translucent red copy of the centred mask to paint on, keeps an opaque red copy
 * in redMaskBitmap_, and previews the background cut to the original mask. Tool buttons pass a
 * mode to maskImageView, and Toggle swaps the editing layers for a preview rebuilt from
 * redMaskBitmap_. Done hands the background and a cropped mask to TemplateEditorActivity, then
 * closes through onBackPressed.
 */
package com.torbevia.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrivo.android.R;
import com.torbevia.constants.DisplayUtils;
import com.torbevia.constants.PaintImageView;
import com.torbevia.constants.TouchRelativeLayout;
import com.sky.manhua.tool.AppUtils;

public class EditMaskActivity extends BaseActivity {
    /**
     * These static bitmaps are the hand-off. initData reads backgroundBitmap_ and maskBitmap_
     * without null checks, so both must be set before the activity starts. redMaskBitmap_ is the
     * opaque red mask that Done publishes and onBackPressed recycles.
     */
    public static Bitmap redMaskBitmap_ = null;
    public static Bitmap backgroundBitmap_ = null;
    public static Bitmap maskBitmap_ = null;
    TouchRelativeLayout maskRelativeLayout = null;
    private Button doneButton = null;
    PaintImageView maskImageView = null;
    private ImageView backgroundImageView = null;
    public ImageView mixedImageView_ = null;
    private Button paintButton = null;
    private Button eraseButton = null;
    private Button panButton = null;
    private Button toggleButton = null;
    /**
     * Active tool: 0 paint, 1 erase, 2 pan (the same values go to setPaintFlag), and 3 after
     * Toggle, which leaves the paint flag unchanged.
     */
    public int selIndex = 0;
    private ImageView touchImageView = null;
    /**
     * Preview currently shown in mixedImageView_, kept so that mask and redmask can recycle it
     * when they install a new one.
     */
    private Bitmap mixedBitmap = null;
    Handler handler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initLayout(this, R.layout.activity_editmask);
        super.onCreate(savedInstanceState);
        AppUtils.setLight(getWindow());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        setListener();
        initData();
        handler = new EditMaskHandler(this);
    }

    @Override
    public void onBackPressed() {
        // On the Done path, redMaskBitmap_ has already been recycled by the one-argument
        // getResizedBitmap, so the isRecycled test keeps it from being recycled twice.
        if (redMaskBitmap_ != null && !redMaskBitmap_.isRecycled()) {
            redMaskBitmap_.recycle();
            redMaskBitmap_ = null;
        }
        // Enabling the cache and then reading it builds the view's drawing-cache bitmap, so that
        // bitmap can be recycled before the screen closes.
        maskImageView.setDrawingCacheEnabled(true);
        maskImageView.getDrawingCache().recycle();
        maskImageView.setDrawingCacheEnabled(false);
        recycleImageView(mixedImageView_);
        finish();
    }

    public void initView() {
        touchImageView = (ImageView) findViewById(R.id.touchImageView);
        paintButton = (Button) findViewById(R.id.paintButton);
        eraseButton = (Button) findViewById(R.id.eraseButton);
        panButton = (Button) findViewById(R.id.panButton);
        toggleButton = (Button) findViewById(R.id.toggleButton);
        maskImageView = (PaintImageView) findViewById(R.id.maskImageView);
        mixedImageView_ = (ImageView) findViewById(R.id.mixedImageView);
        maskRelativeLayout = (TouchRelativeLayout) findViewById(R.id.maskRelativeLayout);
        backgroundImageView = (ImageView) findViewById(R.id.backgroundImageView);
        doneButton = (Button) findViewById(R.id.doneButton);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maskRelativeLayout
                .getLayoutParams();
        // The container becomes a square whose side matches the length used in initData, so the
        // views line up with the bitmaps. With width 1080 and DISPLAY_FDENSITY 3, the side is 1080
        // - 60 = 1020.
        params.width = (int) (DisplayUtils.getWidth(this) - 20
                * DisplayUtils.DISPLAY_FDENSITY);
        params.height = params.width;
        maskRelativeLayout.setLayoutParams(params);

    }

    public void setListener() {
        doneButton.setOnClickListener(this);
        paintButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        panButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        touchImageView.setOnTouchListener(new EditMaskTouchListener(this));
    }

    public void initData() {
        // This is the same side as the container in initView. The float product is subtracted
        // before the int cast truncates, e.g. DISPLAY_FDENSITY 1.5 on width 1080 gives (int)(1080
        // - 30.0) = 1050.
        int length = (int) (DisplayUtils.getWidth(this) - 20 * DisplayUtils.DISPLAY_FDENSITY);
        backgroundBitmap_ = getResizedBitmap(backgroundBitmap_, length, length);
        backgroundImageView.setImageDrawable(new BitmapDrawable(
                backgroundBitmap_));
        Bitmap mutableBitmap = Bitmap.createBitmap(
                backgroundBitmap_.getWidth(), backgroundBitmap_.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(mutableBitmap);
        // The painting overlay is the mask turned translucent red (alpha 0x70) and centred on a
        // canvas the size of the background. A larger mask gets negative offsets and is cut on
        // both sides, e.g. 1100 wide on 1020 starts at x = -40.
        Bitmap image = getMaskfromBitmap(maskBitmap_, 0x70ff0000);
        canvas.drawBitmap(image,
                (backgroundBitmap_.getWidth() - image.getWidth()) / 2,
                (backgroundBitmap_.getHeight() - image.getHeight()) / 2, null);
        // The opaque red copy comes from the same centred overlay, so it has the background's size
        // rather than the mask's.
        redMaskBitmap_ = Bitmap.createBitmap(mutableBitmap);
        redMaskBitmap_ = getMaskfromBitmap(redMaskBitmap_, 0xffff0000);
        maskImageView.init(mutableBitmap);
        // A second canvas centres the original, uncoloured mask so that mask can cut the
        // background to its alpha for the first preview.
        Bitmap mutableBitmap1 = Bitmap.createBitmap(
                backgroundBitmap_.getWidth(), backgroundBitmap_.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas1 = new Canvas(mutableBitmap1);
        canvas1.drawBitmap(maskBitmap_,
                (backgroundBitmap_.getWidth() - maskBitmap_.getWidth()) / 2,
                (backgroundBitmap_.getHeight() - maskBitmap_.getHeight()) / 2,
                null);
        mask(backgroundBitmap_, mutableBitmap1);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.doneButton:
            // maskBitmap_ is replaced before the null check, so when redMaskBitmap_ is null
            // nothing is published and the screen stays open.
            maskBitmap_ = redMaskBitmap_;
            if (backgroundBitmap_ != null && maskBitmap_ != null) {
                TemplateEditorActivity.editMaskFlag_ = true;
                TemplateEditorActivity.selectedBitmap_ = backgroundBitmap_;
                // This crop recycles its input, which is redMaskBitmap_ itself, so only the
                // cropped copy stays usable afterwards.
                TemplateEditorActivity.maskBitmap_ = getResizedBitmap(maskBitmap_);
                onBackPressed();
            }
            break;
        case R.id.paintButton:
            paintButton.setBackgroundResource(R.drawable.btn_back_selected);
            eraseButton
                    .setBackgroundResource(R.drawable.newmemebtn_selector);
            panButton.setBackgroundResource(R.drawable.newmemebtn_selector);
            selIndex = 0;
            maskImageView.setPaintFlag(0);
            break;
        case R.id.eraseButton:
            paintButton.setBackgroundResource(R.drawable.newmemebtn_selector);
            eraseButton.setBackgroundResource(R.drawable.btn_back_selected);
            panButton.setBackgroundResource(R.drawable.newmemebtn_selector);
            selIndex = 1;
            maskImageView.setPaintFlag(1);
            break;
        case R.id.panButton:
            paintButton.setBackgroundResource(R.drawable.newmemebtn_selector);
            eraseButton
                    .setBackgroundResource(R.drawable.newmemebtn_selector);
            panButton.setBackgroundResource(R.drawable.btn_back_selected);
            selIndex = 2;
            maskImageView.setPaintFlag(2);
            break;
        case R.id.toggleButton:
            selIndex = 3;
            // The preview is swapped with the editing layers, and showing the preview rebuilds it.
            if (mixedImageView_.getVisibility() == View.VISIBLE) {
                mixedImageView_.setVisibility(View.GONE);
                backgroundImageView.setVisibility(View.VISIBLE);
                maskImageView.setVisibility(View.VISIBLE);
            } else {
                mixedImageView_.setVisibility(View.VISIBLE);
                maskImageView.setVisibility(View.INVISIBLE);
                backgroundImageView.setVisibility(View.GONE);
                refreshToggle();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Rebuilds the preview from the current redMaskBitmap_: the background shows only where that
     * mask has alpha, scaled by it.
     */
    public void refreshToggle() {
        Bitmap mutableBitmap = EditMaskActivity.redMaskBitmap_;
        redmask(backgroundBitmap_, mutableBitmap);
    }

    /**
     * Rewrites pic in place and returns the same object; a null or recycled bitmap gives null.
     */
    public Bitmap getMaskBitmap(Bitmap pic) {
        if (pic == null || pic.isRecycled()) {
            return null;
        }
        int[] pix = new int[pic.getWidth() * pic.getHeight()];
        pic.getPixels(pix, 0, pic.getWidth(), 0, 0, pic.getWidth(),
                pic.getHeight());
        // The test is on the signed int, so only pixels that are non-zero and have an alpha byte
        // below 0x80 turn opaque red. 0x70ff0000 becomes 0xffff0000, while a pixel already at
        // 0xffff0000 is negative and stays as it is.
        for (int y = 0; y < pic.getWidth() * pic.getHeight(); y++) {
            if (pix[y] > 0) {
                pix[y] = 0xffff0000;
            }
        }
        pic.setPixels(pix, 0, pic.getWidth(), 0, 0, pic.getWidth(),
                pic.getHeight());

        return pic;
    }

    /**
     * Takes the same steps as mask. The result has bitmapB's size and shows bitmapF, centred, only
     * where bitmapB has alpha, scaled by it. A null argument leaves the preview as it was.
     */
    public void redmask(Bitmap bitmapF, Bitmap bitmapB) {
        if (bitmapF == null || bitmapB == null) {
            return;
        }
        Bitmap mutableBitmap = Bitmap.createBitmap(bitmapB.getWidth(),
                bitmapB.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // 先将前景图画出来（尺寸以背景图为准） 前景图居中
        canvas.drawBitmap(bitmapF,
                (bitmapB.getWidth() - bitmapF.getWidth()) / 2,
                (bitmapB.getHeight() - bitmapF.getHeight()) / 2, null);
        // 再将背景图以交集方式画出来（有交集的地方，按照透明度的百分比画出来）
        canvas.drawBitmap(bitmapB, 0, 0, paint);
        paint.setXfermode(null);
        // The old preview is recycled before the new one is installed, and mixedBitmap then tracks
        // the new one for the next call.
        if (mixedBitmap != null) {
            mixedBitmap.recycle();
            mixedBitmap = null;
        }
        mixedImageView_.setImageDrawable(new BitmapDrawable(mutableBitmap));
        mixedImageView_.invalidate();
        mixedBitmap = mutableBitmap;
    }

    /**
     * Builds the first preview with the same steps as redmask; initData calls it with the centred
     * original mask as bitmapB.
     */
    public void mask(Bitmap bitmapF, Bitmap bitmapB) {
        if (bitmapF == null || bitmapB == null) {
            return;
        }
        Bitmap mutableBitmap = Bitmap.createBitmap(bitmapB.getWidth(),
                bitmapB.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // 先将前景图画出来（尺寸以背景图为准） 前景图居中
        canvas.drawBitmap(bitmapF,
                (bitmapB.getWidth() - bitmapF.getWidth()) / 2,
                (bitmapB.getHeight() - bitmapF.getHeight()) / 2, null);
        // 再将背景图以交集方式画出来（有交集的地方，按照透明度的百分比画出来）
        canvas.drawBitmap(bitmapB, 0, 0, paint);
        paint.setXfermode(null);
        if (mixedBitmap != null) {
            mixedBitmap.recycle();
            mixedBitmap = null;
        }
        mixedImageView_.setImageDrawable(new BitmapDrawable(mutableBitmap));
        mixedImageView_.invalidate();
        mixedBitmap = mutableBitmap;
    }

    /**
     * Takes a snapshot of the current layers. The overlay's drawing cache is turned red by
     * getMaskBitmap, then the background snapshot is drawn centred and kept only where that red
     * layer has alpha. Both snapshots are recycled, and null is returned when the overlay snapshot
     * is null or recycled.
     */
    public Bitmap getCurrentMask() {
        maskImageView.setDrawingCacheEnabled(true);
        Bitmap image = Bitmap.createBitmap(maskImageView.getDrawingCache());
        maskImageView.setDrawingCacheEnabled(false);
        backgroundImageView.setDrawingCacheEnabled(true);
        Bitmap mutableBitmap = Bitmap.createBitmap(backgroundImageView
                .getDrawingCache());
        backgroundImageView.setDrawingCacheEnabled(false);

        image = getMaskBitmap(image);
        Bitmap mublitmap = null;
        if (image != null) {
            mublitmap = Bitmap.createBitmap(image.getWidth(),
                    image.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(mublitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // 先将前景图画出来（尺寸以背景图为准） 前景图居中
            canvas.drawBitmap(mutableBitmap,
                    (image.getWidth() - mutableBitmap.getWidth()) / 2,
                    (image.getHeight() - mutableBitmap.getHeight()) / 2, null);
            // 再将背景图以交集方式画出来（有交集的地方，按照透明度的百分比画出来）
            canvas.drawBitmap(image, 0, 0, paint);
            paint.setXfermode(null);
            mutableBitmap.recycle();
            image.recycle();
        }
        return mublitmap;
    }

    // Copies the bitmap and paints every non-transparent pixel with the given color.
    public Bitmap getMaskfromBitmap(Bitmap pic, int cr) {
        Bitmap mutableBitmap = Bitmap.createBitmap(pic.getWidth(),
                pic.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(pic, 0, 0, paint);
        // Calls getPixel and setPixel pixel by pixel over the whole bitmap, about 1.04 million
        // calls each for 1020 by 1020. The first setPixel is overwritten by the second, so each
        // non-zero pixel ends as cr. pic itself is not recycled here.
        for (int x = 0; x < mutableBitmap.getWidth(); x++) {
            for (int y = 0; y < mutableBitmap.getHeight(); y++) {
                if (mutableBitmap.getPixel(x, y) != 0) {
                    mutableBitmap.setPixel(x, y, 0x00000000);
                    mutableBitmap.setPixel(x, y, cr);
                }
            }
        }
        return mutableBitmap;
    }

    // Crops the bitmap to the bounds of its non-transparent pixels and recycles the original.
    public Bitmap getResizedBitmap(Bitmap pic) {
        int l = 0;
        int r = 0;
        int t = 0;
        int b = 0;
        boolean flag = false;
        // Scans column by column. The first non-zero pixel seeds all four bounds and later ones
        // widen them, e.g. hits at (5,10) and (20,3) give l 5, r 20, t 3, b 10 and a 16 by 8 crop.
        for (int x = 0; x < pic.getWidth(); x++) {
            for (int y = 0; y < pic.getHeight(); y++) {
                if (pic.getPixel(x, y) != 0) {
                    if (flag == false) {
                        flag = true;
                        t = y;
                        b = y;
                        l = x;
                        r = x;
                    } else {
                        if (l > x)
                            l = x;
                        if (r < x)
                            r = x;
                        if (t > y)
                            t = y;
                        if (b < y)
                            b = y;
                    }
                }
            }
        }
        // With no non-zero pixel every bound stays 0, so the crop is the single top-left pixel.
        Bitmap bitmap2 = Bitmap.createBitmap(pic, l, t, r - l + 1, b - t + 1);
        pic.recycle();
        return bitmap2;
    }

}
