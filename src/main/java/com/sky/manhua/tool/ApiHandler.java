package com.sky.manhua.tool;

/**
 * Told how an AppApi request ended: onSuccess with the api (holding the data read) and the result;
 * on failure onFailure with the api and the error, then onFailure with it as a Throwable.
 */
public interface ApiHandler {
    void onSuccess(AppApi api, Object result);

    void onFailure(AppApi api, String error);

    void onFailure(Throwable error);
}
