package com.lorrono.library.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a topic's comments: code 1 is success; the comments come as "comments" or, from older
 * servers, as "data"; parseBaoDianJson moves them over (none: an empty list).
 */
public class FetchCommentsResponseV2 implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String message;
    private List<Comment> comments;
    private List<Comment> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void parseBaoDianJson() {
        if (comments == null) comments = data != null ? data : new java.util.ArrayList<Comment>();
    }
}
