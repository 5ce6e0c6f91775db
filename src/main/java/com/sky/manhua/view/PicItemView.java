package com.sky.manhua.view;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a PicCollectionLayout: a PicCellView per picture, at the cell's adjusted size with
 * the collection's margin between them. A tap opens the pictures in the gallery
 * (com.telrivo.android.ZoomGalleryActivity) at the tapped one, a double tap goes to the
 * ImageDoubleClickListner (e.g. like the article).
 */
public class PicItemView extends LinearLayout {
    private PicCollectionLayout collection;
    private boolean hideQZone;
    private ImageDoubleClickListner doubleClickListener;

    public interface ImageDoubleClickListner {
        void DoubleClick();
    }

    public PicItemView(Context context) {
        this(context, null);
    }

    public PicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** True for a gif URL (its path ends in .gif, any case). */
    public static boolean isGif(String url) {
        if (url == null) return false;
        String path = url.split("[?#]")[0];
        return path.toLowerCase(java.util.Locale.US).endsWith(".gif");
    }

    public void setHideQZone(boolean hideQZone) {
        this.hideQZone = hideQZone;
    }

    public void setOnImageDoubleClickListner(ImageDoubleClickListner listener) {
        this.doubleClickListener = listener;
    }

    /** Lays out the row's cells of collection and loads their pictures. */
    public void initDisplayImage(PicCollectionLayout collection, List<PicCollectionLayout.PicCell> row) {
        this.collection = collection;
        removeAllViews();
        int margin = getResources().getDimensionPixelSize(com.telrivo.android.R.dimen.pic_collection_margin);
        for (int i = 0; i < row.size(); i++) {
            final PicCollectionLayout.PicCell cell = row.get(i);
            PicCellView view = new PicCellView(getContext());
            view.width = cell.adjustedWidth;
            view.height = cell.adjustedHeight;
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams((int) cell.adjustedWidth, (int) cell.adjustedHeight);
            if (i > 0) params.leftMargin = margin;
            addView(view, params);
            ImageLoader.getInstance().displayImage(cell.url, view);
            final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    openGallery(cell);
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (doubleClickListener != null) doubleClickListener.DoubleClick();
                    return true;
                }
            });
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
        }
    }

    void openGallery(PicCollectionLayout.PicCell cell) {
        if (collection == null) return;
        collection.initPositionList();
        Intent intent = new Intent().setClassName(getContext(), "com.telrivo.android.ZoomGalleryActivity");
        intent.putParcelableArrayListExtra("images", new ArrayList<Parcelable>(collection.getPics()));
        intent.putParcelableArrayListExtra("position", new ArrayList<Parcelable>(collection.getPositionList()));
        intent.putExtra("row", cell.row);
        intent.putExtra("column", cell.column);
        intent.putExtra("article", collection.getArticle());
        intent.putExtra("hideQZone", hideQZone);
        if (!(getContext() instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
