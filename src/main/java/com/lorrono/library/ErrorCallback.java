package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** An error listener that is also given the API's own error, when the answer holds one. */
public abstract class ErrorCallback implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyError e = FBVolleyError.from(error);
        onErrorResponse(e, e instanceof FBVolleyError ? ((FBVolleyError) e).getApiError() : null);
    }

    public abstract void onErrorResponse(VolleyError error, ApiError apiError);
}
