/*
 * Result of posting a comment, holding the stored comment's ids, counts, floor, status,
 * attachment, author login and avatar, and its child comments as public fields. toString prints
 * only the fields declared here, not inherited ones.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

public class PostCommentResp extends BaseResponse {
  public long id;
  public long article_id;
  public boolean anonymous;
  public int neg;
  public int pos;
  public int floor;
  public String client_type;
  public String status;
  public String created_at;
  public String content;
  public String face_id;
  public int score;
  public String attachment;
  public String attachment_type;
  public long user_id;
  public long comment_user_id;
  public String user_login;
  public String user_avatar;
  public int rated;
  /**
   * Stays null unless set, and concatenation then prints "null". Otherwise ArrayList.toString
   * prints each CommentBean through its own toString, so nested children show inline.
   */
  public ArrayList<CommentBean> children;

  @Override
  public String toString() {
    return "{" +
        "id=" + id +
        ", article_id=" + article_id +
        ", anonymous=" + anonymous +
        ", neg=" + neg +
        ", pos=" + pos +
        ", floor=" + floor +
        ", client_type='" + client_type + '\'' +
        ", status='" + status + '\'' +
        ", created_at='" + created_at + '\'' +
        ", content='" + content + '\'' +
        ", face_id='" + face_id + '\'' +
        ", score=" + score +
        ", attachment='" + attachment + '\'' +
        ", attachment_type='" + attachment_type + '\'' +
        ", user_id=" + user_id +
        ", comment_user_id=" + comment_user_id +
        ", user_login='" + user_login + '\'' +
        ", user_avatar='" + user_avatar + '\'' +
        ", rated=" + rated +
        ", children=" + children +
        '}';
  }
}
