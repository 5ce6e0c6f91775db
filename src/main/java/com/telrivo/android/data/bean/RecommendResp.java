/*
 * Recommendation payload with three lists, fixed banners, subscribed serials and flexible modules,
 * plus inherited error and detail that toString also prints.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

public class RecommendResp extends BaseResponse {
  public ArrayList<BannerBean> fixed_modules;
  public ArrayList<SerialBean> subscripted_series;
  public ArrayList<FlexibleModule> common_modules;


  @Override
  public String toString() {
    return "{" +
        "error='" + error + '\'' +
        ", detail='" + detail + '\'' +
        ", fixed_modules=" + fixed_modules +
        ", subscripted_series=" + subscripted_series +
        ", common_modules=" + common_modules +
        '}';
  }
}
