/*
 * Request body for posting a comment, which adds comment fields to the client_type, verify and
 * timestamp that BaseRequest receives.
 */
package com.telrivo.android.data.bean;

import android.support.annotation.Nullable;

public class PostCommentReq extends BaseRequest {
  /**
   * Boxed so it can be null rather than 0, and the constructor stores whatever parentId is passed.
   */
  @Nullable
  public Long parent_id;
  public String content;
  public boolean anonymous;
  public long user_id;
  public String access_token;

  public PostCommentReq(String access_token, boolean anonymous, String client_type, String content, @Nullable Long parentId,
                        String timestamp, long user_id, String verify) {
    // BaseRequest gets client_type, verify and timestamp in that order, which is not the order of
    // this constructor's parameters.
    super(client_type, verify, timestamp);
    this.parent_id = parentId;
    this.content = content;
    this.anonymous = anonymous;
    this.user_id = user_id;
    this.access_token = access_token;
  }

}
