package com.lorrono.library.model;

import java.io.Serializable;

public class ThemeHtmlItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String t;
    private String text;
    private ThemeHtmlImage image;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ThemeHtmlImage getImage() {
        return image;
    }

    public void setImage(ThemeHtmlImage image) {
        this.image = image;
    }
}
