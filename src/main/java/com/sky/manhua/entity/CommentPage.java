package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

/** A comment of a comment page (with its replies); count is the article's total, array_cnt the number of comments on this page. */
public class CommentPage extends Comments {
    @SerializedName("count")
    private int count;
    @SerializedName("array_cnt")
    private int arrayCnt;

    public int getCount() {
        return count;
    }

    public int getArrayCnt() {
        return arrayCnt;
    }
}
