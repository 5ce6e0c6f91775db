package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A text box of a maker template: where it sits (x, y, in template pixels), its size and font colour.
 */
public class MubanItem {
    @SerializedName("x")
    private float x;
    @SerializedName("y")
    private float y;
    @SerializedName("width")
    private float width;
    @SerializedName("height")
    private float height;
    @SerializedName("font_color")
    private String fontColor;
    @SerializedName("font_size")
    private float fontSize;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

}
