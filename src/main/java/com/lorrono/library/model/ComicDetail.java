package com.lorrono.library.model;

import java.io.Serializable;
import java.util.List;

public class ComicDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private Comic comic;
    private List<Section> sections;

    public Comic getComic() {
        return comic;
    }

    public void setComic(Comic comic) {
        this.comic = comic;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }
}
