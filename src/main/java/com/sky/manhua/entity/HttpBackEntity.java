/*
 * Pairs an HttpError with a success value of any type. Callers cast getSuccess to the type they
 * expect, and the no-arg constructor leaves both fields null.
 */
package com.sky.manhua.entity;

public class HttpBackEntity {

    private HttpError mError;
    private Object success;

    public HttpError getError() {
        return mError;
    }

    public void setError(HttpError error) {
        this.mError = error;
    }

    public Object getSuccess() {
        return success;
    }

    public void setSuccess(Object success) {
        this.success = success;
    }

    public HttpBackEntity(HttpError error, Object success) {
        this.mError = error;
        this.success = success;
    }

    public HttpBackEntity() {

    }

}
