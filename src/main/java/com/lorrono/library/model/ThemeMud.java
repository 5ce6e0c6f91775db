package com.lorrono.library.model;

import java.io.Serializable;
import java.util.List;

public class ThemeMud implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private List<ThemeHtmlItem> items;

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

    public List<ThemeHtmlItem> getItems() {
        return items;
    }

    public void setItems(List<ThemeHtmlItem> items) {
        this.items = items;
    }
}
