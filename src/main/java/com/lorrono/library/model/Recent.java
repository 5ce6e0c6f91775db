package com.lorrono.library.model;

import java.io.Serializable;

public class Recent implements Serializable {
    private static final long serialVersionUID = 1L;
    private int comic_id;
    private int section_id;
    private int page;
    private int page_which;
    private int show_page;
    private String volume;
    private int created;
    private int modified;

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_which() {
        return page_which;
    }

    public void setPage_which(int page_which) {
        this.page_which = page_which;
    }

    public int getShow_page() {
        return show_page;
    }

    public void setShow_page(int show_page) {
        this.show_page = show_page;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getModified() {
        return modified;
    }

    public void setModified(int modified) {
        this.modified = modified;
    }

    /** The page to reopen: show_page when reading right to left, page otherwise. */
    public static int fetchPage(boolean rightToLeft, int page, int showPage) {
        return rightToLeft ? showPage : page;
    }
}
