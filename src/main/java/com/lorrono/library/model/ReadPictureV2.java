package com.lorrono.library.model;

import java.io.Serializable;

public class ReadPictureV2 implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private boolean cut;
    private boolean double_image;
    private int h;
    private int h1;
    private int h2;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public boolean isDouble_image() {
        return double_image;
    }

    public void setDouble_image(boolean double_image) {
        this.double_image = double_image;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getH1() {
        return h1;
    }

    public void setH1(int h1) {
        this.h1 = h1;
    }

    public int getH2() {
        return h2;
    }

    public void setH2(int h2) {
        this.h2 = h2;
    }
}
