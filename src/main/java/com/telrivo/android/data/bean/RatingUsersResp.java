/*
 * Page of users with PagingBean metadata and inherited error and detail, and toString prefixes its
 * output with the class name.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

public class RatingUsersResp extends MetadataResponse<PagingBean> {
  public ArrayList<UserBean> users;

  @Override
  public String toString() {
    return "RatingUsersResp{" +
        "error='" + error + '\'' +
        ", detail='" + detail + '\'' +
        ", metadata=" + metadata +
        ", users=" + users +
        '}';
  }
}
