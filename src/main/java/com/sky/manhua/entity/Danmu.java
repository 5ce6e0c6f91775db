package com.sky.manhua.entity;

/**
 * A danmaku comment sent on a video: text, colour (RGB as int), mode (1 scroll, 4 bottom, 5 top),
 * size and start time in ms.
 */
public class Danmu {
    private String text;
    private int articleId;
    private int color;
    private int mode;
    private int size;
    private int stime;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getArticleId() { return articleId; }
    public void setArticleId(int articleId) { this.articleId = articleId; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public int getStime() { return stime; }
    public void setStime(int stime) { this.stime = stime; }
}
