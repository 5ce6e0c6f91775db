/*
 * Response wrapping a list of ThirdPartyBean entries in data, and toString prints only that list.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

public class TokensResp extends BaseResponse {

  public ArrayList<ThirdPartyBean> data;

  @Override
  public String toString() {
    return "{" +
        "data=" + data +
        '}';
  }
}
