package com.lorrono.library.model;

import java.io.Serializable;

public class Config implements Serializable {
    private static final long serialVersionUID = 1L;
    private String download_path;

    public String getDownload_path() {
        return download_path;
    }

    public void setDownload_path(String download_path) {
        this.download_path = download_path;
    }
}
