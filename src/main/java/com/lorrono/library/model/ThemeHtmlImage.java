package com.lorrono.library.model;

import java.io.Serializable;

public class ThemeHtmlImage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String u;
    private int w;
    private int h;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    /** Height over width, 1 when the width is unknown. */
    public double getHeightRatio() {
        return w > 0 ? (double) h / w : 1;
    }
}
