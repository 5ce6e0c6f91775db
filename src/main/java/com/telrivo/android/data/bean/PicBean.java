/*
 * Plain holder for one picture's URL, thumbnail, index, row, type and size, with toString printing
 * all seven fields and quoting the strings.
 */
package com.telrivo.android.data.bean;

public class PicBean {

  public String url;
  public String index;
  /**
   * height and width are ints, so they stay 0 when never set.
   */
  public int height;
  public int width;
  public String row;
  public String type;
  public String thumb;

  @Override
  public String toString() {
    return "{" +
        "url='" + url + '\'' +
        ", index='" + index + '\'' +
        ", height=" + height +
        ", width=" + width +
        ", row='" + row + '\'' +
        ", type='" + type + '\'' +
        ", thumb='" + thumb + '\'' +
        '}';
  }
}
