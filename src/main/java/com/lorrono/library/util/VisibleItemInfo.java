package com.lorrono.library.util;

import android.graphics.drawable.Drawable;

import com.lorrono.library.view.ImageLinearLayout;

/**
 * A picture of the reader's list on screen: its page, how much of it shows (h), its view and
 * drawable.
 */
public class VisibleItemInfo {
    private int position;
    private int h;
    private ImageLinearLayout v;
    private Drawable drawable;

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getH() { return h; }
    public void setH(int h) { this.h = h; }
    public ImageLinearLayout getV() { return v; }
    public void setV(ImageLinearLayout v) { this.v = v; }
    public Drawable getDrawable() { return drawable; }
    public void setDrawable(Drawable drawable) { this.drawable = drawable; }
}
