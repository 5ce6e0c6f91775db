package com.lorrono.library.model;

import java.io.Serializable;

public class QQGroup implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String subtitle;
    private String group_icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getGroup_icon() {
        return group_icon;
    }

    public void setGroup_icon(String group_icon) {
        this.group_icon = group_icon;
    }
}
