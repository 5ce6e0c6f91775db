package com.lorrono.library.model;

import java.io.Serializable;
import java.util.List;

public class ExportSections implements Serializable {
    private static final long serialVersionUID = 1L;
    private String section_name;
    private int sort_id;
    private int total;
    private List<PictureV2> pictures;

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public int getSort_id() {
        return sort_id;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PictureV2> getPictures() {
        return pictures;
    }

    public void setPictures(List<PictureV2> pictures) {
        this.pictures = pictures;
    }
}
