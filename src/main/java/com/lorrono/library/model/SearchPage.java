package com.lorrono.library.model;

import java.io.Serializable;
import java.util.List;

public class SearchPage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String[] keywords;
    private List<ThemeItem> themes;

    public String[] getKeywords() {
        return keywords;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public List<ThemeItem> getThemes() {
        return themes;
    }

    public void setThemes(List<ThemeItem> themes) {
        this.themes = themes;
    }
}
