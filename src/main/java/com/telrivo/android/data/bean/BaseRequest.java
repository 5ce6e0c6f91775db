/*
 * Holds the client id, signature and timestamp shared by request bodies; subclasses set them
 * through the constructor or directly on the fields.
 */
package com.telrivo.android.data.bean;

/**
 * 基石
 */

public class BaseRequest {
    public String client_id;
    public String sign;
    public String timestamp;
    public BaseRequest(String client_id, String sign, String timestamp){
        this.client_id=client_id;
        this.sign=sign;
        this.timestamp=timestamp;
    }
    public BaseRequest() {
    }
}
