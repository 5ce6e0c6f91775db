package com.lorrono.library.model;

import java.io.Serializable;
import java.util.List;

public class ThemeItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String cover;
    private int need_login;
    private ThemeInfo theme_info;
    private List<ThemeInfo> theme_list;
    private List<Comic> comics;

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

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public ThemeInfo getTheme_info() {
        return theme_info;
    }

    public void setTheme_info(ThemeInfo theme_info) {
        this.theme_info = theme_info;
    }

    public List<ThemeInfo> getTheme_list() {
        return theme_list;
    }

    public void setTheme_list(List<ThemeInfo> theme_list) {
        this.theme_list = theme_list;
    }

    public List<Comic> getComics() {
        return comics;
    }

    public void setComics(List<Comic> comics) {
        this.comics = comics;
    }
}
