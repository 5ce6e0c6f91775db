package com.sky.manhua.entity;

import java.util.ArrayList;

/**
 * The messages page of the user's notices: its items (MsgInfo, read by DataLoader.loadMsg).
 */
public class CommentListResult {
    @SuppressWarnings("rawtypes")
    private ArrayList msgInfosList;

    @SuppressWarnings("rawtypes")
    public CommentListResult(ArrayList msgInfosList) {
        this.msgInfosList = msgInfosList;
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getMsgInfosList() {
        return msgInfosList;
    }
}
