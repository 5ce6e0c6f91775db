package com.lorrono.library.model;

import java.io.Serializable;

public class MessageCount implements Serializable {
    private static final long serialVersionUID = 1L;
    private int total;
    private int unread;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
