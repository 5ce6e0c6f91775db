package com.lorrono.library.model;

import java.io.Serializable;

public class ComicDetailBase extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;
    private ComicDetail data;

    public ComicDetail getData() {
        return data;
    }

    public void setData(ComicDetail data) {
        this.data = data;
    }
}
