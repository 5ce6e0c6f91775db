/*
 * Page of SeriesBean entries with PagingBean metadata and inherited error and detail.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

public class SeriesResp extends MetadataResponse<PagingBean> {


  public ArrayList<SeriesBean> series;

  @Override
  public String toString() {
    return "{" +
        "error='" + error + '\'' +
        ", metadata=" + metadata +
        ", detail='" + detail + '\'' +
        ", series=" + series +
        '}';
  }

  /**
   * Exposes the inherited metadata field, typed as PagingBean by the generic argument.
   */
  public PagingBean getMetadata() {
    return metadata;
  }
}
