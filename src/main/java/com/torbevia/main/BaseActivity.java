package com.torbevia.main;

import android.app.Activity;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Base of the template maker's screens: the screen names its layout (initLayout) before
 * onCreate, and is the click listener of its own buttons.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
    private int layoutId;

    protected void initLayout(Activity activity, int layoutId) {
        this.layoutId = layoutId;
    }

    protected void setContentLayout(Activity activity, int layoutId) {
        initLayout(activity, layoutId);
    }

    protected void setupContentView(Activity activity, int layoutId) {
        initLayout(activity, layoutId);
    }

    /** The bitmap scaled to newWidth x newHeight. */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / bm.getWidth(), ((float) newHeight) / bm.getHeight());
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** Drops the picture an image view holds and frees its pixels. */
    protected void recycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}
