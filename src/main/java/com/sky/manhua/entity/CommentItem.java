package com.sky.manhua.entity;

/** A comment of a comment page as a row of the comment tree (its replies under it). */
public class CommentItem extends CommentTreeElement {
    public CommentItem(CommentPage page) {
        super(page);
    }
}
