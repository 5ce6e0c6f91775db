/*
 * Response type that adds a header map, a host string and a list of PictureV2 to the fields
 * inherited from ErrorCode. The setters store the given map and list references without copying,
 * so later changes by the caller show through.
 */
package com.lorrono.library.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SectionV2 extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;
    private Map<String, String> headers;
    private List<PictureV2> pictures;
    private String host;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public List<PictureV2> getPictures() {
        return pictures;
    }

    public void setPictures(List<PictureV2> pictures) {
        this.pictures = pictures;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
