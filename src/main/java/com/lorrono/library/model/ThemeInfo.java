package com.lorrono.library.model;

import java.io.Serializable;

public class ThemeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String cover;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
