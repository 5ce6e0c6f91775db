package com.lorrono.library.model;

import java.io.Serializable;
import java.util.List;

public class MainTag implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Banner> banners;
    private List<ThemeItem> lists;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<ThemeItem> getLists() {
        return lists;
    }

    public void setLists(List<ThemeItem> lists) {
        this.lists = lists;
    }
}
