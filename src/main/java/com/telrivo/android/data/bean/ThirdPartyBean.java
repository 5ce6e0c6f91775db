/*
 * One third-party entry with a display name, a name and a boolean status. TokensResp holds a list
 * of them.
 */
package com.telrivo.android.data.bean;

public class ThirdPartyBean {

  public String displayname;
  public String name;
  public boolean status;

  @Override
  public String toString() {
    return "{" +
        "displayname='" + displayname + '\'' +
        ", name='" + name + '\'' +
        ", status=" + status +
        '}';
  }
}
