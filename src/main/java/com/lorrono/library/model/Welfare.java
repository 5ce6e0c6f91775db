/*
 * Serializable bean for one entry with a ThemeHtmlImage: id, like and favorite counts, a size and
 * an upload time, each with a plain getter and setter.
 */
package com.lorrono.library.model;

import java.io.Serializable;

public class Welfare implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;// ID
    /**
     * Starts at 0 explicitly; nothing here limits it to 0 or 1.
     */
    private int upped = 0;//是否已赞
    private int favorite_count;
    private int size;
    private int up_count;//点赞数
    /**
     * A long, unlike ThemeComic's String timestamp, so it compares numerically without parsing;
     * its unit is not fixed here.
     */
    private long uploaded_at;//上传时间
    /**
     * May be null until set; the getter returns the stored reference as is.
     */
    private ThemeHtmlImage img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getUploaded_at() {
        return uploaded_at;
    }

    public void setUploaded_at(long uploaded_at) {
        this.uploaded_at = uploaded_at;
    }

    public int getUp_count() {
        return up_count;
    }

    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }

    public int getUpped() {
        return upped;
    }

    public void setUpped(int upped) {
        this.upped = upped;
    }

    public ThemeHtmlImage getImg() {
        return img;
    }

    public void setImg(ThemeHtmlImage img) {
        this.img = img;
    }
}
