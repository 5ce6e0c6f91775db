package com.sky.manhua.entity;

import android.graphics.Bitmap;
import com.google.gson.annotations.SerializedName;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picture placed on the maker's canvas, as saved in a draft: its file, place (bounds), size,
 * rotation and whether it is mirrored.
 */
public class LormezaMakerImageViewBean {
    @SerializedName("index")
    private long index;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("left_x")
    private int leftX;
    @SerializedName("top_y")
    private int topY;
    @SerializedName("right_x")
    private int rightX;
    @SerializedName("bottom_y")
    private int bottomY;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("rotate_value")
    private float rotateValue;

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLeftX() {
        return leftX;
    }

    public void setLeftX(int leftX) {
        this.leftX = leftX;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getRightX() {
        return rightX;
    }

    public void setRightX(int rightX) {
        this.rightX = rightX;
    }

    public int getBottomY() {
        return bottomY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotateValue() {
        return rotateValue;
    }

    public void setRotateValue(float rotateValue) {
        this.rotateValue = rotateValue;
    }

    private boolean reverse;

    public boolean isReverse() {
        return reverse;
    }

    public void setIsReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /** Writes bitmap as a PNG to file (its folder made first); false when it could not be written. */
    public boolean saveImageToDisk(File file, Bitmap bitmap) {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

}
