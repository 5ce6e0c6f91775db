/*
 * Pairs a Volume with the list of SectionUrl entries for its pictures. Both are plain bean fields
 * with no checks, so either may be null until set.
 */
package com.lorrono.library.model;

import java.io.Serializable;
import java.util.List;

public class SectionDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private Volume section;
    private List<SectionUrl> pictures;

    public Volume getSection() {
        return section;
    }

    public void setSection(Volume section) {
        this.section = section;
    }

    public List<SectionUrl> getPictures() {
        return pictures;
    }

    public void setPictures(List<SectionUrl> pictures) {
        this.pictures = pictures;
    }
}
