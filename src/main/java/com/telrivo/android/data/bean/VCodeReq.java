/*
 * Request body carrying a phone number. client_type, verify and timestamp go to BaseRequest in
 * that order.
 */
package com.telrivo.android.data.bean;

public class VCodeReq extends BaseRequest {
  public String phone;

  public VCodeReq(String client_type, String phone, String timestamp, String verify) {
    super(client_type, verify, timestamp);
    this.phone = phone;
  }
}
