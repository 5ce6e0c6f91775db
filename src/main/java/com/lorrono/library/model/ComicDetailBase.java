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

    /** The detail as JSON: the comic screen reads the answer as the text of its ComicDetail. */
    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(data);
    }
}
