package com.lorrono.library;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/** A Volley error whose answer carried the API's error ({"error": code, "detail": message}). */
public class FBVolleyError extends VolleyError {
    private final ApiError apiError;

    public FBVolleyError(NetworkResponse response, ApiError apiError) {
        super(response);
        this.apiError = apiError;
    }

    public ApiError getApiError() {
        return apiError;
    }

    /** The error as given, or an FBVolleyError when the answer holds the API's error. */
    public static VolleyError from(VolleyError error) {
        NetworkResponse r = error.networkResponse;
        if (r == null || r.data == null) return error;
        try {
            JSONObject o = new JSONObject(new String(r.data, "UTF-8"));
            return new FBVolleyError(r, new ApiError(o.optInt("error", r.statusCode), o.optString("detail")));
        } catch (Exception e) {
            return error;
        }
    }
}
