package com.lorrono.library.model;

import java.io.Serializable;

public class Banner implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private ThemeInfo theme_info;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ThemeInfo getTheme_info() {
        return theme_info;
    }

    public void setTheme_info(ThemeInfo theme_info) {
        this.theme_info = theme_info;
    }
}
