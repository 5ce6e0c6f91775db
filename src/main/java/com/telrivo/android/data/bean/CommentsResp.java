/*
 * Holds one page of comments, split into the hot_comments and new_comments lists, with PagingBean
 * metadata for the page number and totals. Either list stays null if its key is absent.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

/**
 *{
 "metadata": {
 "page": 1,
 "total_count": 0,
 "total_pages": 0,
 "per_page": 0
 },
 "hot_comments": [Comment],
 "new_comments": [Comment]
 }
 */

public class CommentsResp extends MetadataResponse<PagingBean> {


    public ArrayList<CommentBean> hot_comments;
    public ArrayList<CommentBean> new_comments;
    @Override
    public String toString() {
        return "{" +
                "metadata=" + metadata +
                ", hot_comments=" + hot_comments +
                ", new_comments=" + new_comments +
                '}';
    }
}
