/*
 * Holds the hot and newest comment lists for the comment screen, along with a total for each.
 */
package com.sky.manhua.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表界面最新评论实体
 */
public class NewCommentsEntity {

    /** 热门*/
    private List<Comments> hotCommentsList = new ArrayList<>();
    /** 最新*/
    private List<Comments> newCommentsList = new ArrayList<>();

    /** 热门评论总数*/
    private int hotCommentsCount;
    /**最新评论总数*/
    private int newCommentsCount;


    /**
     * Both lists start empty, not null, so a fresh object can be iterated at once; the getters
     * return the live lists.
     */
    public List<Comments> getHotCommentsList() {
        return hotCommentsList;
    }

    /**
     * The setters replace the list outright and do not reject null.
     */
    public void setHotCommentsList(List<Comments> hotCommentsList) {
        this.hotCommentsList = hotCommentsList;
    }

    public List<Comments> getNewCommentsList() {
        return newCommentsList;
    }

    public void setNewCommentsList(List<Comments> newCommentsList) {
        this.newCommentsList = newCommentsList;
    }

    /**
     * The totals are stored on their own and may differ from the list sizes.
     */
    public int getHotCommentsCount() {
        return hotCommentsCount;
    }

    public void setHotCommentsCount(int hotCommentsCount) {
        this.hotCommentsCount = hotCommentsCount;
    }

    public int getNewCommentsCount() {
        return newCommentsCount;
    }

    public void setNewCommentsCount(int newCommentsCount) {
        this.newCommentsCount = newCommentsCount;
    }
}
