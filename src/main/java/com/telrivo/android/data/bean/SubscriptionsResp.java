/*
 * Page of subscribed serials with an id and a count, alongside inherited metadata, error and
 * detail.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

public class SubscriptionsResp extends MetadataResponse<PagingBean> {
  public long id;
  /**
   * Held as a String, so callers must parse it before any arithmetic or comparison.
   */
  public String subscripted_series_count;
  public ArrayList<SerialBean> subscripted_series;

  @Override
  public String toString() {
    return "{" +
        "error='" + error + '\'' +
        ", detail='" + detail + '\'' +
        ", metadata=" + metadata +
        ", id=" + id +
        ", subscripted_series_count='" + subscripted_series_count + '\'' +
        ", subscripted_series=" + subscripted_series +
        '}';
  }
}
