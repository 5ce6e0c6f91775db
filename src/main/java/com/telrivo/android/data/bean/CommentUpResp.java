/*
 * Reads the success flag and the integer score of a comment-rating response; absent keys leave
 * false and 0.
 */
package com.telrivo.android.data.bean;

/**
 * {
 * "success": true,
 * "score": 0
 * }
 */

public class CommentUpResp extends BaseResponse {
    public boolean success;
    public int score;

    @Override
    public String toString() {
        return "{" +
                "success=" + success +
                ", score=" + score +
                '}';
    }
}
